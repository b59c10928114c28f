/*
 * Builds RecyclerView view holders for the offering buy-back list, with one private creator per
 * item view type, reached through factoryMap. A caller looks up the creator for a view type and
 * passes it the parent ViewGroup and an OfferingBuyBackAdapter.Listener. Each creator inflates a
 * layout against the parent without attaching it, finds the required child views by ID in a fixed
 * order, wraps the root and children in a binding object, and passes the binding and the listener
 * to the view holder. If a required child is missing, the chain stops and a NullPointerException
 * names that child's resource. The only state is the immutable map, and each call inflates a fresh
 * view.
 */
package com.dorbero.invest.ui.portfolio.offeringbuyback.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import android.widget.LinearLayout
import com.dorbero.invest.ui.portfolio.offeringbuyback.adapter.viewholders.OfferingBuyBackAccountNameVH
import com.dorbero.invest.ui.portfolio.offeringbuyback.adapter.viewholders.OfferingBuyBackAccountSelectorVH
import com.dorbero.invest.ui.portfolio.offeringbuyback.adapter.viewholders.OfferingBuyBackActionButtonVH
import com.dorbero.invest.ui.portfolio.offeringbuyback.adapter.viewholders.OfferingBuyBackEditableDoubleRowVH
import com.dorbero.invest.ui.portfolio.offeringbuyback.adapter.viewholders.OfferingBuyBackEditableRowVH
import com.dorbero.invest.ui.portfolio.offeringbuyback.adapter.viewholders.OfferingBuyBackHeaderVH
import com.dorbero.invest.ui.portfolio.offeringbuyback.adapter.viewholders.OfferingBuyBackParameterRowVH
import com.dorbero.invest.ui.portfolio.offeringbuyback.adapter.viewholders.OfferingBuyBackParameterRowWithInfoButtonVH
import com.dorbero.invest.ui.portfolio.offeringbuyback.adapter.viewholders.OfferingBuyBackSuccessVH
import com.dorbero.invest.ui.portfolio.offeringbuyback.adapter.viewholders.OfferingBuyBackUnderlineTextVH
import androidx.viewbinding.ViewBindings
import com.dorbero.invest.ui.portfolio.offeringbuyback.adapter.items.OfferingBuyBackItem.ViewTypes
import unnamed.OfferingBuyBackAccountSelectorBinding
import unnamed.OfferingBuyBackActionButtonBinding
import unnamed.OfferingBuyBackEditableDoubleRowBinding
import unnamed.OfferingBuyBackParameterRowBinding
import unnamed.OfferingBuyBackRowBinding
import unnamed.OfferingBuyBackTextBinding

/**
 * Holds no mutable state, so one instance can serve any number of creator calls.
 */
class ViewHolderFactory {

    // View type to the function that creates its view holder
    val factoryMap = mapOf(
        ViewTypes.ACTION_BUTTON to ::createActionButtonVH,
        ViewTypes.PARAM_ROW to ::createParameterRowVH,
        ViewTypes.INFO to ::createHeaderVH,
        ViewTypes.ACCOUNT_SELECTOR to ::createAccountSelectorVH,
        ViewTypes.INFO_ROW to ::createParameterRowWithInfoButtonVH,
        ViewTypes.EDIT to ::createEditableRowVH,
        ViewTypes.CONFIRM_TEXT to ::createAccountNameVH,
        ViewTypes.UNDERLINE_ROW to ::createUnderlineTextVH,
        ViewTypes.SUCCESS to ::createOfferingBuyBackSuccessVH,
        ViewTypes.EDITABLE_DOUBLE_ROW to ::createEditableDoubleRowVH
    )

    private fun createActionButtonVH(
        parent: ViewGroup,
        listener: OfferingBuyBackAdapter.Listener
    ): OfferingBuyBackActionButtonVH {
        // With attachToRoot false, inflate returns the layout's own root and uses the parent only
        // for layout params, leaving the RecyclerView to attach the view later.
        val view = LayoutInflater.from(parent.context).inflate(2131558437, parent, false)
            ?: throw NullPointerException("rootView")
        // No children are looked up here, so the layout root itself must be an AppCompatButton.
        // Any other root class throws ClassCastException on this cast.
        val binding = OfferingBuyBackActionButtonBinding(view as AppCompatButton, 0)
        return OfferingBuyBackActionButtonVH(
            binding = binding,
            listener = listener
        )
    }

    private fun createParameterRowVH(
        parent: ViewGroup,
        listener: OfferingBuyBackAdapter.Listener
    ): OfferingBuyBackParameterRowVH {
        val view = LayoutInflater.from(parent.context).inflate(2131558444, parent, false)
        // id is reassigned before each lookup, so after a failed lookup it still holds the ID that
        // came back null. For example, if the first text view is found but the second is not, id
        // holds the second ID when the error message is built.
        var id = 2131362674
        // findChildViewById returns null for a missing child, which the nullable cast allows. A
        // child with this ID but a different class throws ClassCastException instead.
        val firstTextView = ViewBindings.findChildViewById<android.view.View>(view, id) as AppCompatTextView?
        if (firstTextView != null) {
            id = 2131362675
            val secondTextView = ViewBindings.findChildViewById<android.view.View>(view, id) as AppCompatTextView?
            if (secondTextView != null) {
                // Same binding class as createParameterRowWithInfoButtonVH, which uses the same
                // two child IDs. The two differ only in the layout inflated, the final constructor
                // argument and the view holder class.
                val binding = OfferingBuyBackParameterRowBinding(view as LinearLayout, firstTextView, secondTextView, 1)
                return OfferingBuyBackParameterRowVH(
                    binding = binding,
                    listener = listener
                )
            }
        }
        // Reached only when a lookup returned null. getResourceName turns the remembered ID into a
        // readable name for the exception message.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    private fun createHeaderVH(
        parent: ViewGroup,
        listener: OfferingBuyBackAdapter.Listener
    ): OfferingBuyBackHeaderVH {
        val view = LayoutInflater.from(parent.context).inflate(2131558439, parent, false)
        // Three lookups in order: text view, button, text view. Each one runs only if the one
        // before it succeeded.
        var id = 2131362177
        val firstTextView = ViewBindings.findChildViewById<android.view.View>(view, id) as AppCompatTextView?
        if (firstTextView != null) {
            id = 2131362470
            val button = ViewBindings.findChildViewById<android.view.View>(view, id) as AppCompatButton?
            if (button != null) {
                id = 2131363102
                val secondTextView = ViewBindings.findChildViewById<android.view.View>(view, id) as AppCompatTextView?
                if (secondTextView != null) {
                    // OfferingBuyBackRowBinding is also built in createEditableRowVH and
                    // createOfferingBuyBackSuccessVH, each time from a different set of root and
                    // child types.
                    val binding = OfferingBuyBackRowBinding(view as LinearLayout, firstTextView, button, secondTextView)
                    return OfferingBuyBackHeaderVH(
                        binding = binding,
                        listener = listener
                    )
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Needs a ConstraintLayout root with three text views. The third ID is the same one
     * createHeaderVH looks up last, so both layouts must define a child under it.
     */
    private fun createAccountSelectorVH(
        parent: ViewGroup,
        listener: OfferingBuyBackAdapter.Listener
    ): OfferingBuyBackAccountSelectorVH {
        val view = LayoutInflater.from(parent.context).inflate(2131558440, parent, false)
        var id = 2131361841
        val firstTextView = ViewBindings.findChildViewById<android.view.View>(view, id) as AppCompatTextView?
        if (firstTextView != null) {
            id = 2131361843
            val secondTextView = ViewBindings.findChildViewById<android.view.View>(view, id) as AppCompatTextView?
            if (secondTextView != null) {
                id = 2131363102
                val thirdTextView = ViewBindings.findChildViewById<android.view.View>(view, id) as AppCompatTextView?
                if (thirdTextView != null) {
                    // Unlike the parameter and header rows, this root is cast to ConstraintLayout.
                    // The layout's root must match that, or the cast throws.
                    val binding = OfferingBuyBackAccountSelectorBinding(
                        view as ConstraintLayout,
                        firstTextView,
                        secondTextView,
                        thirdTextView,
                        0
                    )
                    return OfferingBuyBackAccountSelectorVH(
                        binding = binding,
                        listener = listener
                    )
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Produces the INFO_ROW holder. It reuses the two child IDs of the plain parameter row, so
     * both layouts must keep those IDs on text views.
     */
    private fun createParameterRowWithInfoButtonVH(
        parent: ViewGroup,
        listener: OfferingBuyBackAdapter.Listener
    ): OfferingBuyBackParameterRowWithInfoButtonVH {
        val view = LayoutInflater.from(parent.context).inflate(2131558443, parent, false)
        var id = 2131362674
        val firstTextView = ViewBindings.findChildViewById<android.view.View>(view, id) as AppCompatTextView?
        if (firstTextView != null) {
            id = 2131362675
            val secondTextView = ViewBindings.findChildViewById<android.view.View>(view, id) as AppCompatTextView?
            if (secondTextView != null) {
                // The final argument is 0 here and 1 in createParameterRowVH. That is the only
                // difference between the two bindings built from this class.
                val binding = OfferingBuyBackParameterRowBinding(view as LinearLayout, firstTextView, secondTextView, 0)
                return OfferingBuyBackParameterRowWithInfoButtonVH(
                    binding = binding,
                    listener = listener
                )
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Here the second of the shared row IDs must be an AppCompatEditText, not the text view the
     * parameter rows expect under the same ID.
     */
    private fun createEditableRowVH(
        parent: ViewGroup,
        listener: OfferingBuyBackAdapter.Listener
    ): OfferingBuyBackEditableRowVH {
        val view = LayoutInflater.from(parent.context).inflate(2131558442, parent, false)
        var id = 2131362113
        // The image button is checked first. If it is missing, the message names the button's ID
        // and no later lookup runs.
        val imageButton = ViewBindings.findChildViewById<android.view.View>(view, id) as AppCompatImageButton?
        if (imageButton != null) {
            id = 2131362674
            val textView = ViewBindings.findChildViewById<android.view.View>(view, id) as AppCompatTextView?
            if (textView != null) {
                id = 2131362675
                val editText = ViewBindings.findChildViewById<android.view.View>(view, id) as AppCompatEditText?
                if (editText != null) {
                    // The order here is image button, text view, edit text, which differs from the
                    // order createHeaderVH uses for this binding class.
                    val binding = OfferingBuyBackRowBinding(view as LinearLayout, imageButton, textView, editText)
                    return OfferingBuyBackEditableRowVH(
                        binding = binding,
                        listener = listener
                    )
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Single-view layout: the root itself must be an AppCompatTextView. createUnderlineTextVH
     * builds the same binding class from another layout with final argument 1 instead of 0.
     */
    private fun createAccountNameVH(
        parent: ViewGroup,
        listener: OfferingBuyBackAdapter.Listener
    ): OfferingBuyBackAccountNameVH {
        val view = LayoutInflater.from(parent.context).inflate(2131558438, parent, false)
            ?: throw NullPointerException("rootView")
        val binding = OfferingBuyBackTextBinding(view as AppCompatTextView, 0)
        return OfferingBuyBackAccountNameVH(
            binding = binding,
            listener = listener
        )
    }

    private fun createUnderlineTextVH(
        parent: ViewGroup,
        listener: OfferingBuyBackAdapter.Listener
    ): OfferingBuyBackUnderlineTextVH {
        val view = LayoutInflater.from(parent.context).inflate(2131558446, parent, false)
            ?: throw NullPointerException("rootView")
        // Same binding class as createAccountNameVH. Only the inflated layout, this final argument
        // and the view holder differ.
        val binding = OfferingBuyBackTextBinding(view as AppCompatTextView, 1)
        return OfferingBuyBackUnderlineTextVH(
            binding = binding,
            listener = listener
        )
    }

    /**
     * Needs a ConstraintLayout root holding a Guideline, an image view and a text view, checked in
     * that order.
     */
    private fun createOfferingBuyBackSuccessVH(
        parent: ViewGroup,
        listener: OfferingBuyBackAdapter.Listener
    ): OfferingBuyBackSuccessVH {
        val view = LayoutInflater.from(parent.context).inflate(2131558445, parent, false)
        var id = 2131362402
        // A Guideline is an ordinary View child, so findChildViewById finds it like any other. The
        // nullable cast lets a missing Guideline fall through to the error path.
        val guideline = ViewBindings.findChildViewById<android.view.View>(view, id) as Guideline?
        if (guideline != null) {
            id = 2131362894
            val imageView = ViewBindings.findChildViewById<android.view.View>(view, id) as AppCompatImageView?
            if (imageView != null) {
                id = 2131362895
                val textView = ViewBindings.findChildViewById<android.view.View>(view, id) as AppCompatTextView?
                if (textView != null) {
                    val binding = OfferingBuyBackRowBinding(view as ConstraintLayout, guideline, imageView, textView)
                    return OfferingBuyBackSuccessVH(
                        binding = binding,
                        listener = listener
                    )
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Runs the longest chain, four lookups, and each one must succeed before the binding is built.
     */
    private fun createEditableDoubleRowVH(
        parent: ViewGroup,
        listener: OfferingBuyBackAdapter.Listener
    ): OfferingBuyBackEditableDoubleRowVH {
        val view = LayoutInflater.from(parent.context).inflate(2131558441, parent, false)
        var id = 2131362113
        // The first ID is the one createEditableRowVH casts to AppCompatImageButton. Here it is
        // cast to AppCompatImageView, so each layout must use the matching class under that ID.
        val imageView = ViewBindings.findChildViewById<android.view.View>(view, id) as AppCompatImageView?
        if (imageView != null) {
            id = 2131362674
            val firstTextView = ViewBindings.findChildViewById<android.view.View>(view, id) as AppCompatTextView?
            if (firstTextView != null) {
                id = 2131362675
                val editText = ViewBindings.findChildViewById<android.view.View>(view, id) as AppCompatEditText?
                if (editText != null) {
                    // Fourth lookup. If it fails, id already holds this ID, so the exception names
                    // this view rather than one of the three found before it.
                    id = 2131362676
                    val secondTextView = ViewBindings.findChildViewById<android.view.View>(view, id) as AppCompatTextView?
                    if (secondTextView != null) {
                        val binding = OfferingBuyBackEditableDoubleRowBinding(
                            view as LinearLayout,
                            imageView,
                            firstTextView,
                            editText,
                            secondTextView
                        )
                        return OfferingBuyBackEditableDoubleRowVH(
                            binding = binding,
                            listener = listener
                        )
                    }
                }
            }
        }
        // Shared failure path for all four lookups. id decides which resource name appears in the
        // message.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
}
