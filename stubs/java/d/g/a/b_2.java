/*
 * Answers for granted permissions come first; the others come from one platform request made by a
 * fragment with no view, which is found or added by tag.
 */
package d.g.a;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for a runtime-permission helper: b() emits one answer per permission, at once for one
 * already granted, else after asking the platform through a fragment without a view.
 */
public class b_2 {
    private static final String TAG = "d.g.a.b_2";
    private final FragmentActivity activity;

    public b_2(FragmentActivity activity) {
        this.activity = activity;
    }

    public Observable<a_2> b(final String... permissions) {
        List<Observable<a_2>> answers = new ArrayList<>();
        List<String> toAsk = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                answers.add(Observable.just(new a_2(permission, true, false)));
            } else {
                toAsk.add(permission);
            }
        }
        if (!toAsk.isEmpty()) {
            answers.add(requester().ask(toAsk.toArray(new String[0])));
        }
        return Observable.concat(answers);
    }

    private Requester requester() {
        FragmentManager manager = activity.getSupportFragmentManager();
        Requester requester = (Requester) manager.findFragmentByTag(TAG);
        if (requester == null) {
            requester = new Requester();
            manager.beginTransaction().add(requester, TAG).commitNow();
        }
        return requester;
    }

    /**
     * Asks the platform and hands each answer on.
     */
    public static class Requester extends Fragment {
        private PublishSubject<a_2> answers = PublishSubject.create();

        Observable<a_2> ask(String[] permissions) {
            // Each call replaces the subject, so an earlier stream still waiting gets no later
            // results.
            answers = PublishSubject.create();
            Observable<a_2> result = answers;
            requestPermissions(permissions, 42);
            return result;
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            PublishSubject<a_2> current = answers;
            for (int i = 0; i < permissions.length; i++) {
                current.onNext(new a_2(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED,
                        shouldShowRequestPermissionRationale(permissions[i])));
            }
            current.onComplete();
        }
    }
}
