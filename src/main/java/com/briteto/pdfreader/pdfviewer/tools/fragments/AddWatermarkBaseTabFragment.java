/*
 * Shared base for the watermark editor tabs. Each fragment lazily holds one watermark object. The
 * base wires the common controls to it: the count spinner, the rotation buttons, the seek bars and
 * the pick-then-crop image flow. Each accepted edit is written into that object, and
 * onWatermarkChange then hands the object to the host AddWatermarkActivity. Subclasses supply the
 * watermark through createWatermark and the binding class. The spinner and rotation paths skip the
 * notification when the value is unchanged, while seek bars commit only when the touch is
 * released.
 */
package com.briteto.pdfreader.pdfviewer.tools.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.core.util.Consumer;
import androidx.core.util.Function;
import androidx.core.util.Supplier;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.briteto.pdfreader.pdfviewer.R;
import com.briteto.pdfreader.pdfviewer.Utils.PopupUtils;
import com.briteto.pdfreader.pdfviewer.tools.activities.AddWatermarkActivity;
import com.briteto.pdfreader.pdfviewer.tools.model.watermark.Watermark;
import com.isseiaoki.simplecropview.CropImageView;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.ixronia.base.ui.binding.BaseBindingFragment;
import com.ixronia.base.ui.transition.FragmentTransitionFactory;
import com.ixronia.base.ui.utils.ScreenUtils;
import com.ixronia.mediapicker.M3ThemeStrategy;
import com.ixronia.mediapicker.MediaPicker;
import com.ixronia.mediapicker.MediaPickerOption;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public abstract class AddWatermarkBaseTabFragment<W extends Watermark, B extends ViewDataBinding>
        extends BaseBindingFragment<B> {

    /**
     * Created on first access through getWatermark and never replaced, so it keeps every edit for
     * as long as this fragment instance lives.
     */
    private W watermark;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Fails at attach time if the host is any other activity, since change notifications are
        // delivered by casting the host to AddWatermarkActivity.
        if (!(getActivity() instanceof AddWatermarkActivity)) {
            throw new RuntimeException("Wrong activity!");
        }
    }

    /**
     * Lazy creation lets subclasses bind method references such as getWatermark()::getAlpha in
     * onViewCreated without any earlier setup step.
     */
    protected W getWatermark() {
        if (watermark == null) {
            watermark = createWatermark();
        }
        return watermark;
    }

    protected abstract W createWatermark();

    /**
     * The instanceof check also covers a detached fragment, where getActivity returns null, making
     * the call a no-op.
     */
    protected void onWatermarkChange() {
        FragmentActivity activity = getActivity();
        if (activity instanceof AddWatermarkActivity) {
            ((AddWatermarkActivity) activity).onWatermarkChange(getWatermark());
        }
    }

    /**
     * Picks a single image. A cancelled pick reports null to onPicked. Otherwise the image goes
     * through a CropImageFragment pushed onto the stack, and the cropped bitmap is delivered in
     * onCrop. onPicked may be null.
     */
    protected void onPickImage(CropImageView.CropMode cropMode, Consumer<Bitmap> onPicked) {
        MediaPicker.pick(getChildFragmentManager(), new MediaPickerOption.Builder()
                .themeStrategy(M3ThemeStrategy.DYNAMIC)
                .image()
                .single(uri -> {
                    if (uri == null) {
                        if (onPicked != null) {
                            onPicked.accept(null);
                        }
                        return;
                    }

                    CropImageFragment cropFragment = CropImageFragment.newInstance(uri, cropMode);
                    cropFragment.setCropListener(new CropImageFragment.CropListener() {
                        @Override
                        public void onStartCrop() {
                            // A loading spinner covers the crop work; onCrop dismisses it.
                            PopupUtils.showLoading(requireContext(), LoadingPopupView.Style.Spinner);
                        }

                        @Override
                        public void onCrop(Bitmap bitmap) {
                            PopupUtils.dismissLoading();
                            // Removes the crop screen from the stack before handing the bitmap to
                            // the caller.
                            extraTransaction().popFragment();
                            if (onPicked != null) {
                                onPicked.accept(bitmap);
                            }
                        }
                    });
                    extraTransaction().addFragmentToStack(cropFragment, FragmentTransitionFactory.createTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN));
                })
                .build());
    }

    /**
     * Offers the counts 3 through 10 as strings and preselects the current count, e.g. a count of
     * 5 maps to "5" at index 2.
     */
    protected void initCount(@NonNull AppCompatSpinner spn) {
        List<String> counts = new ArrayList<>();
        for (int i = 3; i <= 10; i++) {
            counts.add(String.valueOf(i));
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, counts);
        spn.setAdapter(adapter);
        spn.setSelection(counts.indexOf(String.valueOf(getWatermark().getCount())));
        spn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int count = Integer.parseInt(counts.get(position));
                // The initial selection also reaches this listener, so this guard stops a
                // redundant notification when the chosen value equals the stored one.
                if (count == getWatermark().getCount()) {
                    return;
                }
                getWatermark().setCount(count);
                onWatermarkChange();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Set spinner dropdown height
        spn.post(() -> {
            // Reaches the spinner's private popup by reflection after the post, so the view is
            // already set up. If the field is absent or of another type, the exception is
            // swallowed and the default dropdown height stays.
            try {
                Field mPopupField = AppCompatSpinner.class.getDeclaredField("mPopup");
                mPopupField.setAccessible(true);
                ListPopupWindow popupWindow = (ListPopupWindow) mPopupField.get(spn);
                if (popupWindow != null) {
                    popupWindow.setHeight(ScreenUtils.dp2px(196.0F));
                }
            } catch (Exception ignored) {
            }
        });
    }

    /**
     * Starts with direction 2 (top-right to bottom-left) selected, writing it into the watermark
     * if it differs. Each click then maps the button id to direction 0, 1 or 2.
     */
    protected void initRotation(@NonNull View... rotateButtons) {
        setSelectRotation(2, rotateButtons);
        for (View rotateButton : rotateButtons) {
            rotateButton.setOnClickListener(v -> {
                int id = v.getId();
                if (id == R.id.btnRotateNone) {
                    setSelectRotation(0, rotateButtons);
                } else if (id == R.id.btnRotateTlBr) {
                    setSelectRotation(1, rotateButtons);
                } else if (id == R.id.btnRotateTrBl) {
                    setSelectRotation(2, rotateButtons);
                }
            });
        }
    }

    /**
     * Sets the initial progress from the model through valueToProgress. On touch release,
     * progressToValue converts the progress back and updateValue stores it. Moves during dragging
     * write nothing until release.
     */
    protected void initSeekBar(@NonNull AppCompatSeekBar seekBar,
                               Supplier<Float> value,
                               Consumer<Float> updateValue,
                               Function<Integer, Float> progressToValue,
                               Function<Float, Integer> valueToProgress) {
        seekBar.setProgress(valueToProgress.apply(value.get()));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                updateValue.accept(progressToValue.apply(seekBar.getProgress()));
                onWatermarkChange();
            }
        });
    }

    /**
     * Highlights only the button whose id matches the direction; any other direction leaves
     * selectedId at 0, so no button is highlighted. The direction is then stored, and the change
     * reported, only if it differs from the current one.
     */
    private void setSelectRotation(int direction, View... rotateButtons) {
        int selectedId = 0;
        switch (direction) {
            case 0:
                selectedId = R.id.btnRotateNone;
                break;
            case 1:
                selectedId = R.id.btnRotateTlBr;
                break;
            case 2:
                selectedId = R.id.btnRotateTrBl;
                break;
        }
        for (View rotateButton : rotateButtons) {
            rotateButton.setSelected(rotateButton.getId() == selectedId);
        }

        if (getWatermark().getDirection() == direction) {
            return;
        }
        getWatermark().setDirection(direction);
        onWatermarkChange();
    }
}
