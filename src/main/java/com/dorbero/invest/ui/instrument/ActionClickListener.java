package com.dorbero.invest.ui.instrument;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;

import com.solnerix.gpbkmmcore.services.account.positions.DepoPosition;
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService;
import com.solnerix.gpbkmmcore.services.marketinstrument.IMarketInstrumentService;

import unnamed.AppUtils;
import unnamed.Extensions;
import unnamed.KoinGlobal;
import unnamed.KoinInstance;
import unnamed.KotlinUtils;
import unnamed.NavController;
import unnamed.NavDestination;
import unnamed.PublicOfferingBinding;
import unnamed.Reflection;

/**
 * Shared click handler whose first and second change meaning with action. Action 0 takes a
 * PublicOfferingFragment and an Animation, action 1 a DepoPosition and its
 * InstrumentDepoLimitsHolder, and other values an InstrumentNegTradeHolder and a
 * NegTradeSumPosition.
 */
public final class ActionClickListener implements View.OnClickListener
{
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
                KotlinUtils.checkNotNullParameter(fragment, "this$0");
                // The clicked view is disabled so the review PDF is requested once while the
                // loader spins.
                fragment.getViewModel().sendReviewPdf(false);
                v.setEnabled(false);
                // binding is read fresh each time and may be null once the view is gone; then only
                // the request is sent.
                binding = (PublicOfferingBinding) fragment.binding;
                if (binding != null)
                {
                    view = binding.loaderImage;
                    if (view != null)
                    {
                        Extensions.setVisible(view, true);
                    }
                }

                binding = (PublicOfferingBinding) fragment.binding;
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
                KotlinUtils.checkNotNullParameter(content, "$content");
                KotlinUtils.checkNotNullParameter(instrumentDepoHolder, "this$0");
                String ccode = content.getCcode();
                KoinInstance koin = KoinGlobal.instance;
                // Each lookup reads the global Koin instance and fails with IllegalStateException
                // if Koin has not been started.
                if (koin == null)
                {
                    throw new IllegalStateException("KoinApplication has not been started");
                }
                // Positions whose class code is in the settings' ClassRepoCkKsuList open nothing.
                if (!((IInvestAppInfoService) koin.scopeRegistry.rootScope.get(null, Reflection.getOrCreateKotlinClass(IInvestAppInfoService.class), null))
                        .getSettings().getClassRepoCkKsuList().contains(ccode))
                {
                    KoinInstance koin1 = KoinGlobal.instance;
                    if (koin1 == null)
                    {
                        throw new IllegalStateException("KoinApplication has not been started");
                    }
                    // The instrument must be found both by class and security code and by the
                    // position's own lookup; if either is missing, the click does nothing.
                    if (((IMarketInstrumentService) koin1.scopeRegistry.rootScope.get(null, Reflection.getOrCreateKotlinClass(IMarketInstrumentService.class), null))
                            .getInstrument(ccode, content.getScode()) != null)
                    {
                        KoinInstance koin2 = KoinGlobal.instance;
                        if (koin2 == null)
                        {
                            throw new IllegalStateException("KoinApplication has not been started");
                        }
                        if (((IMarketInstrumentService) koin2.scopeRegistry.rootScope.get(null, Reflection.getOrCreateKotlinClass(IMarketInstrumentService.class), null))
                                .getInstrument(new InstrumentDepoLimitsHolder$onCreateViewItem$1$1(content)) != null)
                        {
                            InstrumentFragmentDirections.Companion companion = InstrumentFragmentDirections.Companion;
                            String scode = content.getScode();
                            String ucode = content.getUcode();
                            companion.getClass();
                            KotlinUtils.checkNotNullParameter(ccode, "ccode");
                            KotlinUtils.checkNotNullParameter(scode, "scode");
                            KotlinUtils.checkNotNullParameter(ucode, "ucode");
                            InstrumentFragmentDirections.ActionInstrumentDestToPositionInfoDest navDirections = new InstrumentFragmentDirections.ActionInstrumentDestToPositionInfoDest(ccode, scode, ucode);
                            NavController findNavController;
                            // If no NavController is found for the item view, break leaves the
                            // switch and the click is dropped instead of throwing.
                            try
                            {
                                View rootView = instrumentDepoHolder.itemView;
                                KotlinUtils.checkNotNullParameter(rootView, "<this>");
                                findNavController = AppUtils.findNavController(rootView);
                            } catch (Exception e)
                            {
                                break;
                            }
                            // navigate only while the expected destination is still current
                            NavDestination currentDestination = findNavController.getCurrentDestination();
                            if (currentDestination != null && currentDestination.id == 2131362477)
                            {
                                findNavController.navigate(navDirections);
                            }
                        }
                    }
                }
                break;
            default:
                InstrumentNegTradeHolder holder = (InstrumentNegTradeHolder) this.first;
                NegTradeSumPosition item = (NegTradeSumPosition) this.second;
                KotlinUtils.checkNotNullParameter(holder, "this$0");
                KotlinUtils.checkNotNullParameter(item, "$content");
                NavController controller;
                try
                {
                    View rootView = holder.rootView;
                    KotlinUtils.checkNotNullParameter(rootView, "<this>");
                    controller = AppUtils.findNavController(rootView);
                }
                catch (Exception e)
                {
                    break;
                }
                // Arguments go by name in a plain Bundle here, so these key strings must match
                // what the target destination reads. code, title and uCode fill CCODE, SCODE and
                // UCODE.
                Bundle bundle = new Bundle(0);
                bundle.putString("CCODE", item.code);
                bundle.putString("SCODE", item.title);
                bundle.putString("UCODE", item.uCode);

                NavDestination currentDestination = controller.getCurrentDestination();
                // Same destination check as action 1. A click that arrives after navigation has
                // moved elsewhere finds another destination and is ignored.
                if (currentDestination != null && currentDestination.id == 2131362477)
                {
                    controller.navigate(2131362761, bundle, null);
                }
                break;
        }
    }
}
