package com.seltavio.dalnolor.view;

import com.seltavio.dalnolor.R;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class GuideExpandableView extends RelativeLayout {
  private LinearLayout contentView;
  private ValueAnimator animator;
  private TextView titleView;
  private TextView subtitleView;
  LinearLayout expandButton;

  private final int animationDuration = 200;
  private final float ARROW_ROTATION = 180.0f;
  private ExpandListener listener;

  public GuideExpandableView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  private void init() {
    View.inflate(this.getContext(), R.layout.item_expandable_view, this);
    titleView = (TextView) this.findViewById(R.id.title);
    expandButton = (LinearLayout) this.findViewById(R.id.expand);
    subtitleView = (TextView) this.findViewById(R.id.subtitle);
    contentView = (LinearLayout) this.findViewById(R.id.content_container);

    expandButton.setBackgroundResource(R.drawable.arrow_down_vector);
    expandButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (contentView.isShown()) {
          collapse();
          expandButton.setBackgroundResource(R.drawable.arrow_down_vector);
          titleView.setTextColor(getResources().getColor(R.color.gray_70));
          if (listener != null) {
            listener.onCollapsed();
          }
        } else {
          expand();
          expandButton.setBackgroundResource(R.drawable.arrow_up_vector);
          if (listener != null) {
            listener.onExpanded();
            titleView.setTextColor(Color.WHITE);
          }
        }
      }
    });
    contentView.setVisibility(View.VISIBLE);
    ViewTreeObserver vto = contentView.getViewTreeObserver();
    vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
      @Override
      public boolean onPreDraw() {
        contentView.setVisibility(GONE);
        animator = animateHeight(0, contentView.getMeasuredHeight());
        ViewTreeObserver obs = contentView.getViewTreeObserver();
        obs.removeOnPreDrawListener(this); // unregister the listener once our task is done
        return true;
      }
    });
  }

  public interface ExpandListener {
    void onExpanded();

    void onCollapsed();
  }

  private ValueAnimator animateHeight(int startValue, final int endValue) {
    ValueAnimator valueAnimator = ValueAnimator.ofInt(startValue, endValue);
    valueAnimator.setDuration(animationDuration);
    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animator) {
        int value = (Integer) animator.getAnimatedValue();
        ViewGroup.LayoutParams lp = contentView.getLayoutParams();
        lp.height = value;
        contentView.setLayoutParams(lp);
        contentView.invalidate();
      }
    });
    valueAnimator.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) {
        expandButton.setClickable(false);
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        expandButton.setClickable(true);
      }

      @Override
      public void onAnimationCancel(Animator animation) {}

      @Override
      public void onAnimationRepeat(Animator animation) {}
    });
    return valueAnimator;
  }

  public void collapse() {
    ValueAnimator valueAnimator = animateHeight(contentView.getHeight(), 0);
    valueAnimator.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) {}

      @Override
      public void onAnimationEnd(Animator animation) {
        contentView.setVisibility(GONE);
      }

      @Override
      public void onAnimationCancel(Animator animation) {}

      @Override
      public void onAnimationRepeat(Animator animation) {}
    });
    valueAnimator.start();
  }

  public void collapseIfExpanded() {
    if (contentView.isShown()) {
      expandButton.setBackgroundResource(R.drawable.arrow_down_vector);
      titleView.setTextColor(getResources().getColor(R.color.gray_70));
      collapse();
    }
  }

  public void expand() {
    contentView.setVisibility(View.VISIBLE);
    animator.start();
  }

  public void setContent(String title, String subTitle, ExpandListener listener) {
    titleView.setText(title);
    subtitleView.setText(subTitle);
    this.listener = listener;
  }
}
