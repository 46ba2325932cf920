/*
 * Builds one nested description of a text recognition call from a detector, a timestamp, an
 * options object and the input image, and returns it from zza through zzuf.zzf. The description
 * carries the timestamp, the options object, the detector's default mode, the image's format and
 * byte size, the script from the detector's options, and a thin or thick type from its accuracy
 * setting. Only objects built with the first constructor can serve zza. The casts there throw
 * ClassCastException on the activity and runnables that the second constructor stores.
 */
package app.pdf.editor;

import android.media.Image;

import app.recognition.Detector;
import com.google.mlkit.vision.common.InputImage;

import com.briteto.pdf.viewer.DocumentActivity;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.mlkit_vision_text_common.zzoa;
import com.google.android.gms.internal.mlkit_vision_text_common.zzob;
import com.google.android.gms.internal.mlkit_vision_text_common.zzoh;
import com.google.android.gms.internal.mlkit_vision_text_common.zzot;
import com.google.android.gms.internal.mlkit_vision_text_common.zzou;
import com.google.android.gms.internal.mlkit_vision_text_common.zzow;
import com.google.android.gms.internal.mlkit_vision_text_common.zzrx;
import com.google.android.gms.internal.mlkit_vision_text_common.zzrz;
import com.google.android.gms.internal.mlkit_vision_text_common.zzsa;
import com.google.android.gms.internal.mlkit_vision_text_common.zztr;
import com.google.android.gms.internal.mlkit_vision_text_common.zzub;
import com.google.android.gms.internal.mlkit_vision_text_common.zzuf;

import java.nio.ByteBuffer;

/**
 * Supplies the details of a text recognition run on a frame: its timing,
 * the image format and size, and the recognizer options.
 */
public final class OcrRequestFactory implements zzub {
    /**
     * These fields are typed Object, which lets the second constructor put an activity and two
     * runnables in the same slots.
     */
    public final Object frame;
    public final long timestamp;
    public final Object detector;
    public final Object detectorOptions;

    public OcrRequestFactory(Detector task, long timestamp, zzou request, InputImage frame) {
        detector = task;
        this.timestamp = timestamp;
        detectorOptions = request;
        this.frame = frame;
    }

    public OcrRequestFactory(DocumentActivity activity,
                             long timestamp,
                             Runnable action,
                             Runnable secondAction) {
        frame = activity;
        this.timestamp = timestamp;
        detector = action;
        detectorOptions = secondAction;
    }

    @Override
    public final zztr zza() {
        Detector task = (Detector) detector;
        long j = timestamp;
        zzou request = (zzou) detectorOptions;
        InputImage frame = (InputImage) this.frame;
        zzrx barcodeDetectionRequest = new zzrx();
        zzoh barcodeDetectorOptions = new zzoh();
        barcodeDetectorOptions.zzc(j);
        barcodeDetectorOptions.zzd(request);
        barcodeDetectorOptions.zze(Detector.DEFAULT_MODE);
        barcodeDetectorOptions.zza(true);
        barcodeDetectorOptions.zzb(true);
        barcodeDetectionRequest.zzd(barcodeDetectorOptions.zzf());
        int i = frame.format;
        int i2;
        // Byte size depends on format. A bitmap (-1) reports its allocation, NV21 (17) and YV12
        // (842094169) report the buffer limit, and YUV_420_888 (35) reports the first plane's
        // limit times 3/2. Every other format, NV16 included, gets 0. Example: a first plane of
        // 1000000 bytes gives 1500000.
        if (i == -1) {
            // checkNotNull throws NullPointerException when the image lacks the bitmap, buffer or
            // planes its format calls for, so a mismatched InputImage fails here.
            i2 = Preconditions.checkNotNull(frame.bitmap).getAllocationByteCount();
        } else if (i == 17 || i == 842094169) {
            i2 = Preconditions.checkNotNull(frame.getByteBuffer()).limit();
        } else if (i != 35) {
            i2 = 0;
        } else {
            Image.Plane[] planeArray = Preconditions.checkNotNull(frame.getPlanes());
            i2 = planeArray[0].getBuffer().limit() * 3 / 2;
        }
        zzoa zzoaVar = new zzoa();
        zzob zzobVar;
        // Unlisted format codes become UNKNOWN_FORMAT, and their size from above is 0.
        switch (i) {
            case -1:
                zzobVar = zzob.BITMAP;
                break;
            case 16:
                zzobVar = zzob.NV16;
                break;
            case 17:
                zzobVar = zzob.NV21;
                break;
            case 35:
                zzobVar = zzob.YUV_420_888;
                break;
            case 842094169:
                zzobVar = zzob.YV12;
                break;
            default:
                zzobVar = zzob.UNKNOWN_FORMAT;
                break;
        }
        zzoaVar.zza(zzobVar);
        zzoaVar.zzb(i2);
        barcodeDetectionRequest.zzc(zzoaVar.zzd());
        zzsa textRecognizerOptions = new zzsa();
        textRecognizerOptions.zza(com.facebook.appevents.n.scriptName(task.options.getScriptCode()));
        barcodeDetectionRequest.zze(textRecognizerOptions.zzc());
        zzrz textRecognitionRequest = barcodeDetectionRequest.zzf();
        zzow request2 = new zzow();
        // isHighAccuracy selects TYPE_THICK; otherwise TYPE_THIN is used.
        request2.zze(task.options.isHighAccuracy() ? zzot.TYPE_THICK : zzot.TYPE_THIN);
        request2.zzh(textRecognitionRequest);
        return zzuf.zzf(request2);
    }
}
