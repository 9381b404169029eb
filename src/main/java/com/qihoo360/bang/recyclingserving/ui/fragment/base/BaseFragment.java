/*
 * Fragment base that either inflates its layout in onCreateView (default mode) or, in delay mode,
 * returns an empty FrameLayout and inflates into it only once the fragment has both an activity
 * and a visible hint. Either path binds views with ButterKnife and then runs initViews and
 * initListeners; onDestroy releases the binding. Subclasses choose the mode through getMode and
 * the layout through getLayoutId.
 */
package com.qihoo360.bang.recyclingserving.ui.fragment.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.qihoo360.bang.recyclingserving.utils.Logger;

public abstract class BaseFragment extends Fragment {

    private static final String TAG = "BaseFragment";

    /**
     * Read during construction, before subclass fields are initialised, so getMode overrides must
     * return a constant.
     */
    private int mode = getMode();
    private FrameLayout rootLayout;
    private Unbinder unbinder;

    /**
     * Only ever set to true; a later false hint does not undo it, so once attachment is allowed it
     * stays allowed.
     */
    private boolean userVisible;
    /**
     * Guards attachRootView so the layout is inflated and views initialised at most once per
     * instance.
     */
    private boolean rootAttached;

    protected static final int MODE_DELAY = 1;
    protected static final int MODE_DEFAULT = 2;

    private boolean isDelayMode() {
        return mode == MODE_DELAY;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layoutView = null;
        // Delay mode returns the container even if nothing has been inflated into it yet, so the
        // fragment has a view while hidden.
        if (isDelayMode()) {
            ensureRootLayout();
            attachRootView(savedInstanceState);
            layoutView = rootLayout;
        } else {
            layoutView = inflater.inflate(getLayoutId(), container, false);
            bindViews(this, layoutView);
        }
        return layoutView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Delay mode runs these from attachRootView instead, after inflation.
        if (!isDelayMode()) {
            initViews();
            initListeners();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Logger.logInfo(TAG, getClass().getSimpleName() + ":setUserVisibleHint ---> " + isVisibleToUser);
        if (isVisibleToUser) {
            this.userVisible = true;
        }
        // Called on every hint change, including false; attachRootView's own checks decide whether
        // anything happens.
        attachRootView(null);
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDestroy() {
        // Releasing the binding nulls the bound view fields, so subclasses that still use those
        // views must do so before calling this.
        unbindViews();
        super.onDestroy();
    }

    private void ensureRootLayout() {
        if (rootLayout == null) {
            rootLayout = new FrameLayout(getActivity());
        }
    }

    protected void attachRootView(@Nullable Bundle savedInstanceState) {
        Logger.logInfo(TAG, "---> attachRootView");
        // Only delay mode inflates here, and it needs both an attached activity and a visible
        // hint. onCreateView retries it when the hint came first.
        if (isDelayMode() && getActivity() != null && userVisible && !rootAttached) {
            rootAttached = true;
            if (rootLayout == null) {
                ensureRootLayout();
            }
            // Inflates into rootLayout, which is already the fragment's view, so no view swap is
            // needed.
            getLayoutInflater().inflate(getLayoutId(), rootLayout, true);
            bindViews(this, rootLayout);
            onRootViewAttached();
            initViews();
            initListeners();
        }
    }

    private void bindViews(BaseFragment fragment, View rootView) {
        //ButterKnife 绑定控件
        unbinder = ButterKnife.bind(fragment, rootView);
    }

    private void unbindViews() {
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    protected abstract int getLayoutId();

    protected void onRootViewAttached() {
        Logger.logInfo(TAG, "---> rootViewAttached");

    }

    protected void initViews() {

    }

    protected void initListeners() {

    }

    protected int getMode() {
        return MODE_DEFAULT;
    }

}
