/*
 * Connects WebViewFragment to its layout: the constructor looks up the web view, retry view and
 * retry button and routes button clicks to retryButton. unbind releases all of them and may run
 * only once.
 */
package no.fenroro.tvoveralt.userInterface.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;

import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.userInterface.widgets.CustomWebView;

public class WebViewFragment_ViewBinding implements Unbinder
{
    private WebViewFragment target;

    private View retryButtonView;

    public WebViewFragment_ViewBinding(WebViewFragment target, View source)
    {
        this.target = target;

        target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", CustomWebView.class);
        target.retryView = Utils.findRequiredView(source, R.id.retry_view, "field 'retryView'");

        // The debouncing listener drops rapid repeat clicks, and it is registered through the
        // instrumentation callback instead of directly.
        InstrumentationCallbacks.setOnClickListenerCalled(retryButtonView = Utils.findRequiredView(source, R.id.retry_button, "method 'retryButton'"), new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clickedView)
            {
                target.retryButton();
            }
        });
    }

    @Override
    public void unbind()
    {
        WebViewFragment target = this.target;
        if (target == null)
        {
            // A second unbind throws because target was already cleared.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Clearing webView is what makes WebViewFragment.needsToBeRecreated return true.
        target.webView = null;
        target.retryView = null;

        InstrumentationCallbacks.setOnClickListenerCalled(retryButtonView, null);
        retryButtonView = null;
    }
}
