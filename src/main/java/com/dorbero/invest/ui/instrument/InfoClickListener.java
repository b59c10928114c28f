/*
 * Handles three kinds of click on the instrument info screen, chosen by an action code. Code 0 and
 * any code other than 1 open the KID link from the view model in an external viewer, provided the
 * fragment is attached and the link is non-empty. Code 1 shows the loader and then does one of two
 * things. If the view model reports no money for trading, it hides the loader and shows a dialog.
 * Otherwise it collects the view model's behaviour flow in the view lifecycle scope and passes
 * each value to TradeAccessAction.
 */
package com.dorbero.invest.ui.instrument;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.Unit;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.flow.FlowKt;
import com.dorbero.invest.ui.authorization.LoaderInteractionListener;

import unnamed.AndroidUtils;
import unnamed.DialogDismissListener;
import unnamed.InfoDialogClickListener;

public final class InfoClickListener implements View.OnClickListener
{
    public final int action;
    public final InfoFragment fragment;

    public InfoClickListener(InfoFragment fragment, int action)
    {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        switch (action)
        {
            case 0:
                // getContext() is null while the fragment is not attached, and in that case the
                // click does nothing.
                Context context = fragment.getContext();
                if (context != null)
                {
                    // The URL is the second element of the KID info pair. An empty string means no
                    // intent is sent.
                    String kidUrl = (String) fragment.getViewModel().getKidInfo().getSecond();
                    boolean isEmpty = false;
                    if (kidUrl.length() == 0)
                    {
                        isEmpty = true;
                    }

                    if (!isEmpty)
                    {
                        // ACTION_VIEW with the parsed URI lets the system choose which app handles
                        // the link.
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(kidUrl));
                        context.startActivity(intent);
                    }
                }
                break;
            case 1:
                // The loader is shown before the money check, so the no-money branch has to hide
                // it again before the dialog appears.
                LoaderInteractionListener loaderListener = fragment.getLoaderListener();
                if (loaderListener != null)
                {
                    loaderListener.showLoader();
                }

                if (!fragment.getViewModel().hasMoneyForTrade())
                {
                    LoaderInteractionListener loaderListener2 = fragment.getLoaderListener();
                    if (loaderListener2 != null)
                    {
                        loaderListener2.hideLoader();
                    }

                    // The theme, title, message and button labels are all resource ids. The
                    // positive button passes control to InfoDialogClickListener with code 1, and
                    // the negative one uses DialogDismissListener with code 9.
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(fragment.requireContext(), 2132017499);
                    alertDialogBuilder.setTitle(2131951894);
                    alertDialogBuilder.setMessage(AndroidUtils.getString(2131952126, fragment));
                    alertDialogBuilder.setNegativeButton(2131951715, new DialogDismissListener(9));
                    alertDialogBuilder.setPositiveButton(2131951889, new InfoDialogClickListener(fragment, 1));
                    alertDialogBuilder.show();
                } else
                {
                    // The flag is held outside the lambda, so its value carries over across every
                    // emission handled by the same TradeAccessAction.
                    final Ref.BooleanRef isFirst = new Ref.BooleanRef();
                    isFirst.element = true;
                    TradeAccessAction action = new TradeAccessAction(fragment, isFirst);
                    // Collection ends when the view lifecycle scope is cancelled. Each click that
                    // reaches this point launches another collector in that scope.
                    FlowKt.launchIn(
                            FlowKt.onEach(fragment.getViewModel().getBehaviourFlow(), (value, continuation) -> action.invoke(Unit.INSTANCE, continuation)),
                            LifecycleOwnerKt.getLifecycleScope(fragment.getViewLifecycleOwner()));
                }
                break;
            default:
                // Same KID-link behaviour as code 0.
                Context context2 = fragment.getContext();
                if (context2 != null)
                {
                    String kidUrl = (String) fragment.getViewModel().getKidInfo().getSecond();
                    boolean isEmpty = false;
                    if (kidUrl.length() == 0)
                    {
                        isEmpty = true;
                    }

                    if (!isEmpty)
                    {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(kidUrl));
                        context2.startActivity(intent);
                    }
                }
                break;
        }
    }
}
