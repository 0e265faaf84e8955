// Stand-in for the AppDynamics EUM agent runtime's com.appdynamics.eumagent.runtime.InstrumentationCallbacks (the hooks
// its build plug-in puts around listener, lifecycle and HTTP calls): each hook does the call it wraps and keeps a note
// of lifecycle steps; nothing is reported anywhere.
package com.appdynamics.eumagent.runtime;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;

public final class InstrumentationCallbacks {
    /** Step number recorded for onResume (the tree passes 0 create, 1 start, 3 pause, 4 stop, 5 restart, 6 destroy). */
    public static final int STEP_RESUME = 2;

    private static final int MAX_EVENTS = 200;
    private static final List<LifecycleStep> lifecycleEvents = new ArrayList<>();

    private InstrumentationCallbacks() {
    }

    public static void setOnClickListenerCalled(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }

    public static void setOnItemClickListenerCalled(AdapterView<?> view, AdapterView.OnItemClickListener listener) {
        view.setOnItemClickListener(listener);
    }

    public static void activityLifecycleCalled(Activity activity, int step) {
        record(new LifecycleStep(activity.getClass().getName(), step));
    }

    public static void onResumeCalled(Activity activity) {
        activityLifecycleCalled(activity, STEP_RESUME);
    }

    public static HttpResponse execute(HttpClient client, HttpUriRequest request) throws IOException {
        return client.execute(request);
    }

    /** The lifecycle steps recorded so far (the latest MAX_EVENTS), oldest first. */
    public static List<LifecycleStep> getLifecycleEvents() {
        synchronized (lifecycleEvents) {
            return new ArrayList<>(lifecycleEvents);
        }
    }

    private static void record(LifecycleStep event) {
        synchronized (lifecycleEvents) {
            if (lifecycleEvents.size() >= MAX_EVENTS) {
                lifecycleEvents.remove(0);
            }
            lifecycleEvents.add(event);
        }
    }

    /** One recorded lifecycle step. */
    public static final class LifecycleStep {
        public final String activityName;
        public final int step;

        LifecycleStep(String activityName, int step) {
            this.activityName = activityName;
            this.step = step;
        }

        @Override
        public String toString() {
            return activityName + ":" + step;
        }
    }
}
