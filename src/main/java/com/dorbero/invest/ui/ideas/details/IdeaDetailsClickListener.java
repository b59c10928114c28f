/*
 * Handles a click on the idea details screen by launching a coroutine that receives the fragment,
 * the clicked view, the idea data and an animation; onClick itself only starts that coroutine and
 * returns.
 */
package com.dorbero.invest.ui.ideas.details;

import android.view.View;
import android.view.animation.Animation;

import unnamed.AppUtils;
import unnamed.IdeaDetailsData;
import unnamed.KotlinUtils;
import unnamed.MainDispatcherHolder;
import unnamed.MainHandlerDispatcher;

public final class IdeaDetailsClickListener implements View.OnClickListener
{

    public final IdeaDetailsFragment fragment;
    public final IdeaDetailsData data;
    public final Animation animation;

    public IdeaDetailsClickListener(IdeaDetailsFragment fragment, IdeaDetailsData data, Animation animation)
    {
        this.fragment = fragment;
        this.data = data;
        this.animation = animation;
    }

    @Override
    public void onClick(View view)
    {
        IdeaDetailsFragment fragment = this.fragment;
        IdeaDetailsData data = this.data;
        Animation animation = this.animation;
        // The scope is built on the immediate main dispatcher, and the view passed on is the one
        // actually clicked, so the same listener works for any view it is attached to.
        KotlinUtils.launch(AppUtils.getScope(((MainHandlerDispatcher) MainDispatcherHolder.dispatcher).immediate), null, 0, new IdeaDetailsFragment$onViewCreated$1$1$1$1(fragment, view, data, animation, null), 3);
    }
}
