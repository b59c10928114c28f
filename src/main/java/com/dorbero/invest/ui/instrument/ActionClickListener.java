/*
 * Shared click listener for instrument screens, where an action code decides both the behaviour
 * and the types of the two untyped payloads. Action 0 starts sending a review PDF from a public
 * offering screen and shows an animated loader. Action 1 opens position info for a DepoPosition,
 * and any other code opens a destination for a NegTradeSumPosition row with its codes in a Bundle.
 * Both navigation paths look up the NavController from a row's view, give up quietly if none is
 * found, and navigate only while one fixed destination id is current.
 */
package com.dorbero.invest.ui.instrument;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;

import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.Navigation;

import com.solnerix.gpbkmmcore.services.account.positions.DepoPosition;
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService;
import com.solnerix.gpbkmmcore.services.marketinstrument.IMarketInstrumentService;

import org.koin.java.KoinJavaComponent;

import unnamed.PublicOfferingBinding;
import unnamed.ViewExtensionsKt;

public final class ActionClickListener implements View.OnClickListener
{
    /**
     * The payloads are cast on click: a fragment and an Animation for 0, a DepoPosition and a
     * holder for 1, a holder and a NegTradeSumPosition otherwise. A mismatched pair fails with
     * ClassCastException at click time, not at construction.
     */
    public final Object first;
    public final Object second;
    public final int action;

    public ActionClickListener(int action, Object first, Object second)
    {
        this.action = action;
        this.first = first;
        this.second = second;
    }

    @Override
    public void onClick(View v)
    {
        PublicOfferingFragment fragment;
        PublicOfferingBinding binding;
        View view;
        Animation animation;
        switch (this.action)
        {
            case 0:
                fragment = (PublicOfferingFragment) this.first;
                animation = (Animation) this.second;
                fragment.getViewModel().sendReviewPdf(false);
                // Disabling the clicked view stops repeat taps from sending the request again
                // while the loader runs.
                v.setEnabled(false);
                binding = fragment.getBinding();
                if (binding != null)
                {
                    view = binding.loaderImage;
                    if (view != null)
                    {
                        ViewExtensionsKt.setVisible(view, true, false);
                    }
                }

                // The binding is read and null-checked again before the animation starts, so
                // showing the loader and animating it are each skipped on their own when the
                // binding or loaderImage is absent.
                binding = fragment.getBinding();
                if (binding != null)
                {
                    view = binding.loaderImage;
                    if (view != null)
                    {
                        view.startAnimation(animation);
                    }
                }
                break;
            case 1:
                DepoPosition content = (DepoPosition) this.first;
                InstrumentDepoLimitsHolder instrumentDepoHolder = (InstrumentDepoLimitsHolder) this.second;
                String ccode = content.getCcode();
                // Positions whose ccode is in getClassRepoCkKsuList from the app settings, which
                // are resolved through Koin, never navigate.
                if (!KoinJavaComponent.<IInvestAppInfoService>get(IInvestAppInfoService.class)
                        .getSettings().getClassRepoCkKsuList().contains(ccode))
                {
                    IMarketInstrumentService instrumentService = KoinJavaComponent.get(IMarketInstrumentService.class);
                    // Both lookups must return an instrument, one by ccode and scode and one
                    // through InstrumentScodeMatcher over the position. If either is null, the
                    // click is ignored.
                    if (instrumentService.getInstrument(ccode, content.getScode()) != null
                            && instrumentService.getInstrument(new InstrumentScodeMatcher(content)) != null)
                    {
                        InstrumentFragmentDirections.ActionInstrumentDestToPositionInfoDest navDirections =
                                new InstrumentFragmentDirections.ActionInstrumentDestToPositionInfoDest(ccode, content.getScode(), content.getUcode());
                        NavController findNavController;
                        try
                        {
                            // Navigation.findNavController throws when the view has no
                            // NavController. Catching it here ends the branch without navigating.
                            findNavController = Navigation.findNavController(instrumentDepoHolder.getItemView());
                        } catch (Exception e)
                        {
                            break;
                        }
                        // navigate only while the expected destination is still current
                        NavDestination currentDestination = findNavController.getCurrentDestination();
                        if (currentDestination != null && currentDestination.getId() == 2131362477)
                        {
                            findNavController.navigate(navDirections);
                        }
                    }
                }
                break;
            default:
                InstrumentNegTradeHolder holder = (InstrumentNegTradeHolder) this.first;
                NegTradeSumPosition item = (NegTradeSumPosition) this.second;
                NavController controller;
                try
                {
                    // This path exits quietly, as action 1 does, when no NavController is found
                    // for the row's itemView.
                    controller = Navigation.findNavController(holder.itemView);
                }
                catch (Exception e)
                {
                    break;
                }
                // The keys CCODE, SCODE and UCODE carry the row's identity, and SCODE is filled
                // from item.getTitle().
                Bundle bundle = new Bundle(0);
                bundle.putString("CCODE", item.getCode());
                bundle.putString("SCODE", item.getTitle());
                bundle.putString("UCODE", item.getUCode());

                NavDestination currentDestination = controller.getCurrentDestination();
                // This is the same current-destination check as action 1. Once the first tap has
                // navigated away, a second tap fails the check and does nothing.
                if (currentDestination != null && currentDestination.getId() == 2131362477)
                {
                    controller.navigate(2131362761, bundle, null);
                }
                break;
        }
    }
}
