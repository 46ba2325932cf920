package callbacks;

import app.viewmodel.ImagePickerViewModel;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;

/** Hands a background result to its target on the main thread; kind 12 sets the image picker's images. */
public final class ResultConsumer implements Consumer<Object> {
    public final Object target;
    public final int kind;

    public ResultConsumer(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void accept(Object result) {
        ((ImagePickerViewModel) target).images.setValue((ArrayList<String>) result);
    }
}
