/*
 * Drives a RecyclerView list of operation-history rows. Items come from ListAdapter, with diffing
 * done by the CommonHistoryDiffUtil passed in, and each item's viewType picks one of seven
 * layouts. getItemViewType reports that number. onCreateViewHolder looks it up in two parallel
 * maps: it first inflates the layout into its binding and then wraps the binding in the matching
 * inner view holder. onBindViewHolder hands the item to that holder, which fills texts and icons
 * and routes clicks to the public callback properties; a callback left null makes the click do
 * nothing.
 */
package com.dorbero.invest.ui.portfolio.history.recycler.adapter

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.dorbero.invest.R
import com.solnerix.gpbkmmcore.services.operationHistory.HistoryItem
import unnamed.CollapseSwitchBinding
import unnamed.ExpandSwitchBinding
import unnamed.InstructionsBinding
import unnamed.ListItemBinding
import unnamed.SingleBinding
import unnamed.TitleBinding
import unnamed.TopRoundedBinding
import androidx.recyclerview.widget.ListAdapter
import unnamed.setVisible
import unnamed.toIconSymbol

/**
 * Keys 0 to 6 must appear in both maps for every viewType an item can report; a type missing from
 * either map makes onCreateViewHolder throw.
 */
class CommonHistoryAdapter(
    util: CommonHistoryDiffUtil
) : ListAdapter<HistoryItem, BaseHistoryVH>(util) {

    /**
     * Called when a collapse-switch row (CollapseSwitchVH) is clicked. The holders are inner
     * classes that read this property at click time, so assigning it after rows are bound still
     * takes effect.
     */
    var onSwitchClick: ((HistoryItem.SwitchCollapse) -> Unit)? = null
    var onInstructionsClick: ((HistoryItem.InstructionsItem) -> Unit)? = null
    /**
     * Called when an expand-switch row (ExpandSwitchVH) is clicked.
     */
    var onExpandClick: ((HistoryItem.SwitchExpand) -> Unit)? = null
    /**
     * Called with the bound item when a row of type 1 to 4 (SingleVH, TopRoundedVH, NoRoundedVH,
     * InstructionsVH) is clicked.
     */
    var onRowClick: ((HistoryItem) -> Unit)? = null
    /**
     * Called when a date title row (TitleVH) is clicked.
     */
    var onTitleClick: ((HistoryItem.Date) -> Unit)? = null

    // View type -> inflater of the matching binding
    private val bindingsByViewType = mapOf<Int, (ViewGroup) -> ViewBinding>(
        0 to { parent: ViewGroup ->
            val view = LayoutInflater.from(parent.context).inflate(2131558435, parent, false)
                ?: throw NullPointerException("rootView")
            // The layout's root is itself the text view, so it is passed as both the binding's
            // root and its title; a root of any other class fails this cast.
            val titleView = view as AppCompatTextView
            TitleBinding(titleView, titleView)
        },
        1 to inflate@{ parent: ViewGroup ->
            val view = LayoutInflater.from(parent.context).inflate(2131558434, parent, false)
            // missingId is set to each child's ID just before that child is looked up. When a
            // lookup returns null, the exception at the end therefore names the first child the
            // layout lacks.
            var missingId = 2131362482
            // This child is only checked for presence; it is not passed to SingleBinding.
            if (ViewBindings.findChildViewById<View>(view, 2131362482) != null) {
                missingId = 2131362483
                val icon = ViewBindings.findChildViewById<AppCompatImageView>(view, 2131362483)
                if (icon != null) {
                    missingId = 2131362484
                    val symbol = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131362484)
                    if (symbol != null) {
                        missingId = 2131362485
                        val leftSubTitle = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131362485)
                        if (leftSubTitle != null) {
                            missingId = 2131362486
                            val leftTitle = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131362486)
                            if (leftTitle != null) {
                                missingId = 2131362487
                                val rightSubTitle = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131362487)
                                if (rightSubTitle != null) {
                                    missingId = 2131362488
                                    val rightTitle = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131362488)
                                    if (rightTitle != null) {
                                        // Reached only when all seven lookups succeed; any null
                                        // falls through to the throw below.
                                        return@inflate SingleBinding(
                                            view as ConstraintLayout, icon, symbol,
                                            leftSubTitle, leftTitle, rightSubTitle, rightTitle
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // For example, if the left title is absent, missingId still holds the ID set just
            // before that lookup, so the message names that resource.
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        },
        2 to inflate@{ parent: ViewGroup ->
            val view = LayoutInflater.from(parent.context).inflate(2131558436, parent, false)
            // Same lookup chain as type 1, but without the presence-only check.
            var missingId = 2131362483
            val icon = ViewBindings.findChildViewById<AppCompatImageView>(view, 2131362483)
            if (icon != null) {
                missingId = 2131362484
                val symbol = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131362484)
                if (symbol != null) {
                    missingId = 2131362485
                    val leftSubTitle = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131362485)
                    if (leftSubTitle != null) {
                        missingId = 2131362486
                        val leftTitle = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131362486)
                        if (leftTitle != null) {
                            missingId = 2131362487
                            val rightSubTitle = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131362487)
                            if (rightSubTitle != null) {
                                missingId = 2131362488
                                val rightTitle = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131362488)
                                if (rightTitle != null) {
                                    return@inflate TopRoundedBinding(
                                        view as ConstraintLayout, icon, symbol,
                                        leftSubTitle, leftTitle, rightSubTitle, rightTitle
                                    )
                                }
                            }
                        }
                    }
                }
            }
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        },
        3 to { parent: ViewGroup ->
            ListItemBinding.inflate(LayoutInflater.from(parent.context), parent)
        },
        4 to inflate@{ parent: ViewGroup ->
            val view = LayoutInflater.from(parent.context).inflate(2131558431, parent, false)
            // Adds the comment text and divider ahead of the six row views. All eight must be
            // found, or the exception names the first absent one.
            var missingId = 2131362481
            val comment = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131362481)
            if (comment != null) {
                missingId = 2131362482
                val divider = ViewBindings.findChildViewById<View>(view, 2131362482)
                if (divider != null) {
                    missingId = 2131362483
                    val icon = ViewBindings.findChildViewById<AppCompatImageView>(view, 2131362483)
                    if (icon != null) {
                        missingId = 2131362484
                        val symbol = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131362484)
                        if (symbol != null) {
                            missingId = 2131362485
                            val leftSubTitle = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131362485)
                            if (leftSubTitle != null) {
                                missingId = 2131362486
                                val leftTitle = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131362486)
                                if (leftTitle != null) {
                                    missingId = 2131362487
                                    val rightSubTitle = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131362487)
                                    if (rightSubTitle != null) {
                                        missingId = 2131362488
                                        val rightTitle = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131362488)
                                        if (rightTitle != null) {
                                            return@inflate InstructionsBinding(
                                                view as ConstraintLayout, comment, divider, icon, symbol,
                                                leftSubTitle, leftTitle, rightSubTitle, rightTitle
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        },
        5 to { parent: ViewGroup ->
            val view = LayoutInflater.from(parent.context).inflate(2131558430, parent, false)
            // The expand and collapse layouts each need one title child, looked up by the same ID.
            // The elvis throw replaces the nested chain used above.
            val title = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131362489)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(2131362489)
                )
            ExpandSwitchBinding(view as ConstraintLayout, title)
        },
        6 to { parent: ViewGroup ->
            val view = LayoutInflater.from(parent.context).inflate(2131558429, parent, false)
            val title = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131362489)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(2131362489)
                )
            CollapseSwitchBinding(view as ConstraintLayout, title)
        },
    )

    // View type -> factory of the matching view holder
    private val viewHoldersByViewType = mapOf<Int, (ViewBinding) -> BaseHistoryVH>(
        0 to { binding ->
            TitleVH(binding as TitleBinding)
        },
        1 to { binding ->
            SingleVH(binding as SingleBinding)
        },
        2 to { binding ->
            TopRoundedVH(binding as TopRoundedBinding)
        },
        3 to { binding ->
            NoRoundedVH(binding as ListItemBinding)
        },
        4 to { binding ->
            InstructionsVH(binding as InstructionsBinding)
        },
        5 to { binding ->
            ExpandSwitchVH(binding as ExpandSwitchBinding)
        },
        6 to { binding ->
            CollapseSwitchVH(binding as CollapseSwitchBinding)
        },
    )

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // Skips the default attach handling.
    }

    override fun onBindViewHolder(holder: BaseHistoryVH, position: Int) {
        // A null item turns the bind into a no-op, leaving the holder showing whatever it last
        // displayed.
        val item: HistoryItem = getItem(position) ?: return
        holder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHistoryVH {
        // An unknown type, including the -1 from getItemViewType, fails here before anything is
        // inflated.
        val bindingGetter = bindingsByViewType[viewType]
            ?: throw IllegalArgumentException("ViewBinding for ViewType = $viewType not found .\\ _ /.")

        // The inline inflaters pass false for attachToRoot, leaving RecyclerView to add the view
        // to the list.
        val binding = bindingGetter(parent)

        val viewHolderGetter = viewHoldersByViewType[viewType]
            ?: throw IllegalArgumentException("ViewHolder for ViewType = $viewType not found .\\ _ /.")

        // The casts inside the factories rely on the binding and the factory coming from the same
        // key; a mismatched pair would throw ClassCastException.
        return viewHolderGetter(binding)
    }

    override fun getItemViewType(position: Int): Int {
        // -1 matches no key in either map, so such a position makes onCreateViewHolder throw.
        return getItem(position)?.viewType ?: -1
    }

    inner class TitleVH(
        private val binding: TitleBinding
    ) : BaseHistoryVH(binding) {
        override fun bind(item: HistoryItem) {
            // Items of any other subtype are ignored, so the row keeps its previous text and
            // listener.
            if (item !is HistoryItem.Date) return
            binding.title.text = item.title
            // The listener is replaced on every bind, so a recycled row reports its current item
            // rather than the one it showed before.
            binding.root.setOnClickListener { onTitleClick?.invoke(item) }
        }
    }

    /**
     * Holder for type 1. TopRoundedVH and NoRoundedVH have the same body and differ only in layout
     * and binding. It accepts any HistoryItem and reads only its common fields.
     */
    inner class SingleVH(
        private val binding: SingleBinding
    ) : BaseHistoryVH(binding) {
        override fun bind(item: HistoryItem) {
            // A null bitmap switches the row to the placeholder icon with a text symbol shown.
            val image = item.b64Image.bitmapOf()
            with(binding) {
                // Both branches set the icon and the symbol's visibility, so a recycled holder
                // never keeps the other branch's state.
                if (image != null) {
                    symbol.setVisible(false, false)
                    icon.setImageBitmap(image)
                } else {
                    icon.setImageResource(R.drawable.ic_placeholder)
                    symbol.setVisible(true, false)
                    symbol.text = if (item.isKsu) "%"
                    else item.leftTitle.replace(Regex("[^A-Z\u0410-\u042f0-9]"), "").toIconSymbol()
                }
                firstRowLeftTitle.text = item.leftTitle
                secondRowLeftSubTitle.text = item.leftSubTitle
                firstRowRightTitle.text = item.rightTitle
                secondRowRightSubTitle.text = item.rightSubTitle

                // Fires onRowClick with this bind's item.
                root.setOnClickListener { onRowClick?.invoke(item) }
            }
        }
    }

    /**
     * Holder for type 2; it binds the same way as SingleVH.
     */
    inner class TopRoundedVH(
        private val binding: TopRoundedBinding
    ) : BaseHistoryVH(binding) {
        override fun bind(item: HistoryItem) {
            val image = item.b64Image.bitmapOf()
            with(binding) {
                if (image != null) {
                    symbol.setVisible(false, false)
                    icon.setImageBitmap(image)
                } else {
                    icon.setImageResource(R.drawable.ic_placeholder)
                    symbol.setVisible(true, false)
                    symbol.text = if (item.isKsu) "%"
                    else item.leftTitle.replace(Regex("[^A-Z\u0410-\u042f0-9]"), "").toIconSymbol()
                }

                firstRowLeftTitle.text = item.leftTitle
                secondRowLeftSubTitle.text = item.leftSubTitle
                firstRowRightTitle.text = item.rightTitle
                secondRowRightSubTitle.text = item.rightSubTitle
                root.setOnClickListener { onRowClick?.invoke(item) }
            }
        }
    }

    /**
     * Holder for type 3; it binds the same way as SingleVH.
     */
    inner class NoRoundedVH(
        private val binding: ListItemBinding
    ) : BaseHistoryVH(binding) {
        override fun bind(item: HistoryItem) {
            val image = item.b64Image.bitmapOf()
            with(binding) {
                if (image != null) {
                    symbol.setVisible(false, false)
                    icon.setImageBitmap(image)
                } else {
                    icon.setImageResource(R.drawable.ic_placeholder)
                    symbol.setVisible(true, false)
                    symbol.text = if (item.isKsu) "%"
                    else item.leftTitle.replace(Regex("[^A-Z\u0410-\u042f0-9]"), "").toIconSymbol()
                }
                firstRowLeftTitle.text = item.leftTitle
                secondRowLeftSubTitle.text = item.leftSubTitle
                firstRowRightTitle.text = item.rightTitle
                secondRowRightSubTitle.text = item.rightSubTitle
                root.setOnClickListener { onRowClick?.invoke(item) }
            }
        }
    }

    /**
     * Holder for type 4. It fills the row fields as SingleVH does, plus a comment text
     * (instructionsTv) whose spacing and height are set per item.
     */
    inner class InstructionsVH(
        private val binding: InstructionsBinding
    ) : BaseHistoryVH(binding) {
        override fun bind(item: HistoryItem) {
            // Items of any other subtype are ignored and keep the row's previous contents.
            if (item !is HistoryItem.InstructionsItem) return
            val bitmap = item.b64Image.bitmapOf()
            with(binding) {
                // The symbol rule is the same as in SingleVH; only the image view and symbol
                // differ in their IDs.
                if (bitmap != null) {
                    instructionsLeftSymbolTv.setVisible(false, false)
                    instructionsLeftIv.setImageBitmap(bitmap)
                } else {
                    instructionsLeftSymbolTv.setVisible(true, false)
                    instructionsLeftSymbolTv.text =
                        if (item.isKsu) "%"
                        else item.leftTitle.replace(Regex("[^A-Z\u0410-\u042f0-9]"), "").toIconSymbol()
                }
                instructionsFirstRowLeftTitle.text = item.leftTitle
                instructionsSecondRowLeftSubTitle.text = item.leftSubTitle
                instructionsFirstRowRightTitle.text = item.rightTitle
                instructionsSecondRowRightSubTitle.text = item.rightSubTitle

                // A new ConstraintSet is built on each bind, not cloned from root, and it holds
                // constraints only for instructionsTv. Its left edge sits 16dp after the icon, and
                // its right edge lines up with the right subtitle's right edge.
                val set = ConstraintSet()
                    .apply {
                        clear(instructionsTv.id, ConstraintSet.LEFT)
                        clear(instructionsTv.id, ConstraintSet.RIGHT)
                        connect(
                            instructionsTv.id, ConstraintSet.LEFT, instructionsLeftIv.id, ConstraintSet.RIGHT,
                            16.toDp(root.context)
                        )
                        connect(
                            instructionsTv.id, ConstraintSet.RIGHT,
                            instructionsSecondRowRightSubTitle.id, ConstraintSet.RIGHT,
                            0.toDp(root.context)
                        )
                    }
                // Only the top margin depends on the item. A comment with isCaD false gives 16dp
                // below the left subtitle; an empty comment or isCaD true gives 0. The bottom
                // stays 16dp above instructionIc in both cases.
                val commentExist = item.comment.isNotEmpty()
                if (commentExist && !item.isCaD) {
                    set.clear(instructionsTv.id, ConstraintSet.TOP)
                    set.clear(instructionsTv.id, ConstraintSet.BOTTOM)
                    set.connect(instructionsTv.id, ConstraintSet.TOP, instructionsSecondRowLeftSubTitle.id, ConstraintSet.BOTTOM, 16.toDp(root.context))
                    set.connect(instructionsTv.id, ConstraintSet.BOTTOM, instructionIc.id, ConstraintSet.TOP, 16.toDp(root.context))
                } else {
                    set.clear(instructionsTv.id, ConstraintSet.TOP)
                    set.clear(instructionsTv.id, ConstraintSet.BOTTOM)
                    set.connect(instructionsTv.id, ConstraintSet.TOP, instructionsSecondRowLeftSubTitle.id, ConstraintSet.BOTTOM, 0.toDp(root.context))
                    set.connect(instructionsTv.id, ConstraintSet.BOTTOM, instructionIc.id, ConstraintSet.TOP, 16.toDp(root.context))
                }

                // applyTo runs before the height is written below, so that later write to the
                // view's layout parameters is what remains.
                set.applyTo(root)

                // The comment is collapsed unless there is one to show
                instructionsTv.layoutParams.height =
                    if (!item.isCaD && item.comment.isNotEmpty()) ViewGroup.LayoutParams.WRAP_CONTENT else 0

                // The text is set even when the height is 0, so a hidden comment still holds the
                // item's string.
                instructionsTv.text = item.comment

                root.setOnClickListener { onRowClick?.invoke(item) }
            }
        }
    }

    inner class ExpandSwitchVH(
        private val binding: ExpandSwitchBinding
    ) : BaseHistoryVH(binding) {
        override fun bind(item: HistoryItem) {
            // Items of any other subtype are ignored; clicks on this row go to onExpandClick.
            if (item !is HistoryItem.SwitchExpand) return
            with(binding) {
                expandSwitchTv.text = item.title
                root.setOnClickListener { onExpandClick?.invoke(item) }
            }
        }
    }

    inner class CollapseSwitchVH(
        private val binding: CollapseSwitchBinding
    ) : BaseHistoryVH(binding) {
        override fun bind(item: HistoryItem) {
            // Items of any other subtype are ignored; clicks on this row go to onSwitchClick.
            if (item !is HistoryItem.SwitchCollapse) return
            with(binding) {
                collapseSwitchTv.text = item.title
                root.setOnClickListener { onSwitchClick?.invoke(item) }
            }
        }
    }

    /**
     * Converts a dp count to whole pixels using the display density, truncating the result. For
     * example, 16 at density 2.625 gives 42.0, which becomes 42, and 0 gives 0.
     */
    private fun Int.toDp(context: Context): Int = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        this.toFloat(),
        context.resources.displayMetrics,
    ).toInt()
}
