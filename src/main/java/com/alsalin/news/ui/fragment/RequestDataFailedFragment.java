/*
 * Overlays a load-failure panel with a reload button. show creates the fragment and commits an add
 * transaction; onCreateView inflates the panel and adds it by hand to the given container, or to
 * the window's decor view when there is none. Tapping reload calls dismiss, which takes the panel
 * out, removes the fragment and then tells the listener to reload.
 */
package com.alsalin.news.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.alsalin.news.R;

public class RequestDataFailedFragment extends BaseFragment {

    private FailureListener listener;
    private ViewGroup container;
    private View rootView;

    public static RequestDataFailedFragment show(int containerViewId, Context context, FragmentManager manager) {
        RequestDataFailedFragment fragment = (RequestDataFailedFragment) RequestDataFailedFragment.instantiate(context,
                RequestDataFailedFragment.class.getName(), null);
        fragment.addToContainer(containerViewId, manager, "RequestDataFailedFragment");
        return fragment;
    }

    private void addToContainer(int containerViewId, FragmentManager manager, String tag) {
        FragmentTransaction transaction = manager.beginTransaction();
        // IDs of 0 or less add the fragment without a container, which makes onCreateView fall
        // back to the decor view.
        if (containerViewId > 0) {
            transaction.add(containerViewId, this, tag);
        } else {
            transaction.add(this, tag);
        }
        transaction.commit();
    }

    private void bindViews(View view) {
        // close request data failed fragment
        View contentLayout = view.findViewById(R.id.request_data_error_reload_layout);
        Button reloadButton = (Button) contentLayout.findViewById(R.id.request_data_error_reload);
        reloadButton.setOnClickListener(reloadClickListener);
    }

    final void dismiss() {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // The panel was added by hand rather than returned as the fragment's view, so removing the
        // fragment alone would leave it on screen.
        container.removeView(rootView);
        transaction.remove(this);
        transaction.commit();
        // The listener is told only after removal; with none set through setListener, reload just
        // closes the panel.
        if (listener != null) {
            listener.onReload(this);
        }
    }

    private View.OnClickListener reloadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    public void setListener(FailureListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_reques_data_failed, container, false);
        this.container = container != null ? container : (ViewGroup) getActivity().getWindow().getDecorView();
        bindViews(rootView);
        this.container.addView(rootView);
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
