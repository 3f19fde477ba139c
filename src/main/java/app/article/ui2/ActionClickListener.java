/*
 * Forwards a click to ArticleDetailAdapter.toggleHelpFromAnimation. It passes along the adapter,
 * item position, animation view, activity, article, like and dislike image views and count text
 * view captured when the listener was built, plus the view that was clicked. The listener holds no
 * other state, so one instance per bound item keeps each click tied to that item's views.
 */
package app.article.ui2;

import app.model2.Article;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.insight.ui.detail.ArticleDetailActivity;
import com.google.android.insight.ui.detail.ArticleDetailAdapter;

public final class ActionClickListener implements View.OnClickListener
{
    public final ArticleDetailAdapter controller;
    public final int                  position;
    public final LottieAnimationView  animation;
    public final ArticleDetailActivity activity;
    public final Article              article;
    public final ImageView            likeView;
    public final ImageView            dislikeView;
    public final TextView             countView;

    /**
     * All arguments are stored as given with no null checks, so any null reaches the static
     * handler unchanged at click time.
     */
    public ActionClickListener (ArticleDetailAdapter controller, int position, LottieAnimationView animation, ArticleDetailActivity activity, Article article, ImageView likeView, ImageView dislikeView, TextView countView)
    {
        this.controller  = controller;
        this.position    = position;
        this.animation   = animation;
        this.activity    = activity;
        this.article     = article;
        this.likeView    = likeView;
        this.dislikeView = dislikeView;
        this.countView   = countView;
    }

    @Override
    public final void onClick (View v)
    {
        ArticleDetailAdapter.toggleHelpFromAnimation(controller, position, animation, activity, article, likeView, dislikeView, countView, v);
    }
}
