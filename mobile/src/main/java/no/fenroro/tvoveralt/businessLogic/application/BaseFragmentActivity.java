package no.fenroro.tvoveralt.businessLogic.application;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;

/**
 * 
 * Base class for the application's fragment activities. Injects dependencies on creation and binds views
 * when the content view is set.
 */
@SuppressLint ("Registered")
public class BaseFragmentActivity extends AppCompatActivity
{
    // Order matters: InstrumentationCallbacks.activityLifecycleCalled runs first, then injection, and only then super.onCreate. This way
    // injected fields are already set while the framework creates the activity.
    @Override
    protected void onCreate (final Bundle savedInstanceState)
    {
        InstrumentationCallbacks.activityLifecycleCalled(this, 0);
        Injector.inject (this);
        super.onCreate (savedInstanceState);
    }
    
    // Only this overload binds views; the View-based setContentView overloads do not.
    @Override
    public void setContentView (int layoutResId)
    {
        super.setContentView (layoutResId);
        // Binding must follow super.setContentView, because the views exist only once the layout
        // is inflated.
        ButterKnife.bind (this);
    }
    @Override
    public void onStart() {
        super.onStart();
        InstrumentationCallbacks.activityLifecycleCalled(this, 1);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        InstrumentationCallbacks.activityLifecycleCalled(this, 5);
    }

    @Override
    protected void onPause() {
        super.onPause();
        InstrumentationCallbacks.activityLifecycleCalled(this, 3);
    }

    @Override
    protected void onStop(){
        super.onStop();
        InstrumentationCallbacks.activityLifecycleCalled(this, 4);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        InstrumentationCallbacks.activityLifecycleCalled(this, 6);
    }

    @Override
    protected void onResume() {
        super.onResume();
        InstrumentationCallbacks.onResumeCalled(this);
    }
}
