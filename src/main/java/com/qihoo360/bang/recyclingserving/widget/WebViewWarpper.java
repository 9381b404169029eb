/*
 * A FrameLayout that wraps an XWalkView declared as its child and stacks two overlays above it: a
 * white error page inflated from layout_error and a centred, spinning progress image. Each
 * constructor reads the web view id and progress drawable id, then builds both overlays hidden.
 * onFinishInflate then finds the XWalkView by id and moves it to index 0 so it draws beneath them.
 * Callers switch the overlays with the show, hide and set…Visibility methods, which read views
 * that initAttrs creates.
 */
package com.qihoo360.bang.recyclingserving.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.qihoo360.bang.recyclingserving.R;
import com.qihoo360.bang.recyclingserving.utils.Logger;

import org.xwalk.core.XWalkView;

public class WebViewWarpper extends FrameLayout {

    private static final String TAG = "WebViewWarpper";

    /**
     * Resource id read from progress_drawable. It is 0 when the attribute is unset, and then the
     * progress view gets no image.
     */
    public int progressDrawableId;

    public ImageView progressView;

    /**
     * Id of the child XWalkView that onFinishInflate looks up. An id that matches no XWalkView
     * child makes inflation throw.
     */
    public int webViewId;

    /**
     * Assigned only in onFinishInflate, so it stays null for a wrapper built in code without XML
     * inflation.
     */
    public XWalkView webView;

    /**
     * 网页加载错误的提示页面
     */
    public View errorView;

    public WebViewWarpper(@NonNull Context context) {
        super(context);
        initAttrs(context, null);
    }

    public WebViewWarpper(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public WebViewWarpper(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    /**
     * Every constructor calls this. Each hide call comes right after its init call because it
     * reads the view that call creates. A new view starts VISIBLE, so the hide call really sets it
     * to GONE. Error is added before progress, which puts the progress image above the error page.
     */
    private void initAttrs(@NonNull Context context, @Nullable AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.WebViewWarpper);
        // Either id is 0 when unset.
        webViewId = typedArray.getResourceId(R.styleable.WebViewWarpper_web_view_id, 0);
        progressDrawableId = typedArray.getResourceId(R.styleable.WebViewWarpper_progress_drawable, 0);
        typedArray.recycle();
        initErrorView();
        hideErrorView();
        initProgressView();
        hideProgress();
    }

    private void initErrorView() {
        // The null check means a repeat call adds no second error view.
        if(errorView == null) {
            // Inflating with a null root drops the layout's own root params, which is why
            // MATCH_PARENT params are set by hand.
            errorView = inflate(getContext(), R.layout.layout_error, null);
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            errorView.setLayoutParams(lp);
            // The opaque background covers the web content beneath it while the error page shows.
            errorView.setBackgroundColor(Color.WHITE);
            addView(errorView);
        }
    }

    private void initProgressView() {
        if (progressView == null) {
            progressView = new ImageView(getContext());
            Resources resources = getResources();
            // A 42dp square, centred by the gravity below.
            LayoutParams lp = new LayoutParams(resources.getDimensionPixelSize(R.dimen.dp_42), resources.getDimensionPixelSize(R.dimen.dp_42));
            lp.gravity = Gravity.CENTER;
            progressView.setLayoutParams(lp);
            // The drawable id comes straight from the attribute. It is 0 when unset, for which
            // Resources.getDrawable would throw, so that case takes the null branch.
            Drawable drawable = progressDrawableId == 0 ? null : getContext().getResources().getDrawable(progressDrawableId);
            if(drawable != null) {
                progressView.setImageDrawable(drawable);
            } else {
                Logger.logError(TAG,"null progress drawable");
            }
            addView(progressView);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // XML children are added after the constructor has already added both overlays, so the web
        // view starts above them. Removing it and re-adding it at index 0 moves it to the bottom
        // of the stack.
        View view = findViewById(webViewId);
        if (view instanceof XWalkView) {
            webView = (XWalkView) view;
            removeView(webView);
            addView(webView, 0);
        } else {
            // Inflation fails here when no XWalkView child has webViewId.
            throw new IllegalArgumentException("找不到 webView");
        }

    }

    public void showProgress() {
        // The check keeps a second call from restarting the spin. Two calls in a row start one
        // animation.
        if (progressView.getVisibility() != VISIBLE) {
            // One full turn about the view's own centre every 2000 ms, at constant speed,
            // repeating forever.
            RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setRepeatMode(Animation.RESTART);
            rotateAnimation.setDuration(2000);
            progressView.setVisibility(VISIBLE);
            progressView.startAnimation(rotateAnimation);
        }
    }

    public void hideProgress() {
        if (progressView.getVisibility() != GONE) {
            // The animation repeats without end, so it is cleared before the view is hidden.
            progressView.clearAnimation();
            progressView.setVisibility(GONE);
        }
    }

    /**
     * Only GONE and VISIBLE are accepted. INVISIBLE or any other value throws
     * IllegalArgumentException.
     */
    public void setProgressVisibility(int visibility) {
        switch (visibility) {
            case GONE:
                hideProgress();
                break;
            case VISIBLE:
                showProgress();
                break;
            default:
                throw new IllegalArgumentException("must be one of VISIBLE or GONE");
        }
    }

    public void setErrorViewVisibility(int visibility) {
        switch (visibility) {
            case GONE:
                hideErrorView();
                break;
            case VISIBLE:
                showErrorView();
                break;
            default:
                throw new IllegalArgumentException("must be one of VISIBLE or GONE");
        }
    }

    public void showErrorView() {
        errorView.setVisibility(VISIBLE);
    }

    public void hideErrorView() {
        errorView.setVisibility(GONE);
    }


    public void setOnErrorViewListener(View.OnClickListener onClickListener) {
        // Null is ignored, so this method cannot remove a listener set earlier.
        if (onClickListener != null) {
            errorView.setOnClickListener(onClickListener);
        }
    }


}
