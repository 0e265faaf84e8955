package no.fenroro.tvoveralt.userInterface.settings;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;

import java.util.Calendar;

import no.fenroro.tvoveralt.FenroroApplication;
import no.fenroro.tvoveralt.R;
import no.fenroro.tvoveralt.businessLogic.application.BaseFragment;
import no.fenroro.tvoveralt.userInterface.MainActivity;

public class AboutFragment extends BaseFragment {
    public AboutFragment() {
        setFragmentName("about_fragment");
    }

    /**
     * Tap counter for the logo, kept for the life of this fragment instance and never reset. After
     * the threshold is reached, every further tap shows the toast again.
     */
    private int debugInfo = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so the root's layout params are not resolved
        // against container.
        View v = inflater.inflate(R.layout.fragment_about, null);

        FragmentActivity activity = getActivity();
        // A null return leaves the fragment without any UI, for example when it is not attached to
        // an activity.
        if (v == null || activity == null) {
            return null;
        }

        TextView mTvVersion = (TextView) v.findViewById(R.id.tvAboutVersion);
        // Any failure here, such as the package not being found, is only printed. The version view
        // then keeps whatever text it had.
        try {
            PackageManager manager = activity.getPackageManager();
            if (manager != null) {
                PackageInfo info = manager.getPackageInfo(activity.getPackageName(), 0);
                // Puts the package's versionName into the version label resource.
                mTvVersion.setText(getString(R.string.about_fragment_version_label, info.versionName));
            }

            mTvVersion.setText(String.format("%s%s", mTvVersion.getText(), ""));
        } catch (Exception e) {
            e.printStackTrace();
        }

        ((TextView) v.findViewById(R.id.tvAboutCopyright))
                .setText(getString(R.string.about_fragment_copyright_label) + Calendar.getInstance().get(Calendar.YEAR));
        ((TextView) v.findViewById(R.id.tvAboutIp))
                .setText(getFenroroString("", R.string.about_fragment_ip_label));
        ((TextView) v.findViewById(R.id.tvAboutDeviceId))
                .setText(getFenroroString("", R.string.about_fragment_device_id_label));
        ((TextView) v.findViewById(R.id.tvAboutInfo))
                .setText(getFenroroString("AboutFenroroKey", R.string.about_fragment_info_label));

        // The cast requires the host to be MainActivity; any other host throws ClassCastException.
        MainActivity mainActivity = (MainActivity) activity;
        mainActivity.setActionBarTitle(getSettingsTitle());

        // Example: taps 1 to 4 only raise debugInfo, and tap 5 gives 5 >= 5, which shows the
        // toast.
        final int requiredClicks = 5;
        if ("".equalsIgnoreCase("_stage") ||
                "".equalsIgnoreCase("_beta") ||
                "".equalsIgnoreCase("_test")) {
            InstrumentationCallbacks.setOnClickListenerCalled((ImageView) v.findViewById(R.id.ivAboutLogo), v1 -> {
                        debugInfo++;
                        if (debugInfo >= requiredClicks) {
                            Toast.makeText(getActivity(), String.format("%s (%s)", "16.10.2018T07:08Z", "ce48a4ab"), Toast.LENGTH_LONG).show();
                        }
                    }
            );
        }

        return v;
    }

    private String getSettingsTitle() {
        // Looks up the title by key and falls back to the resource, using the current activity as
        // context.
        return FenroroApplication.get().getFenroroString("AboutChillTitleKey", getActivity(), R.string.about_fragment_title);
    }
}
