package support;

import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

/**
 * A support screen that can show a bottom sheet (the smart-intent sheet) below its content: the sheet goes into
 * bottomSheetContainer; when it goes, contentLayout is moved back to the bottom (ContainerAnimation).
 */
public abstract class SupportFragment extends Fragment {
    public FrameLayout bottomSheetContainer;
    public View contentLayout;

    /**
     * Puts the sheet into the container and shows it.
     */
    public final void showBottomSheetContainer(View sheet) {
        bottomSheetContainer.removeAllViews();
        bottomSheetContainer.addView(sheet);
        bottomSheetContainer.setVisibility(View.VISIBLE);
    }
}
