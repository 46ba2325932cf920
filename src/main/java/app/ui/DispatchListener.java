/*
 * Routes many unrelated callbacks through one class: each instance pairs a target object with a
 * kind number, and each callback method casts the target to the one type it expects, so an
 * instance only works for the callbacks whose type matches its target. Kind picks a branch in the
 * task continuation, the touch handler and the dismiss handler; the other methods ignore it. The
 * callbacks cover moving a file into a picked folder, showing bitmaps, posting gzipped JSON
 * batches over HTTP, chaining tasks, dragging a scroll thumb, ads, sheets, keyboard insets,
 * clearing a search field and crop menu actions.
 */
package app.ui;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.RecyclerView;

import actions.ViewAction;
import app.ads.AdManager;
import app.ads.ResultCallback;
import app.alltools.CallbackDispatcher;
import java.util.concurrent.Callable;
import backend.TransportBackend;
import app.pdf.home.CallbackHolder;
import app.pdf.home.CropFragment;
import crop.CropTask;
import app.databinding.ActivityDocumentPickBinding;
import app.databinding.CropImageBinding;
import androidx.documentfile.provider.DocumentFile;
import com.google.firebase.encoders.EncodingException;
import app.forms.LoadTask;
import handles.DocumentPickHandle;
import app.home.AllFilesFragment;
import image.BitmapListener;
import kotlin.io.ByteStreamsKt;
import loading.ProgressStyle;
import app.model.DelegateHolder;
import app.pdf.ImageViewHolder;
import app.pdf.PageLoader;
import android.graphics.drawable.BitmapDrawable;
import requests.DocumentHolder;
import result.PickResultCallback;
import app.revenue.NativeLookup;
import scroll.ScrollHelper;
import search.SearchFragment;
import app.sheet.ChromeSheet;
import app.sheet.DismissListener;
import app.sheet.DismissReason;
import app.sheet.KeyboardInsetHelper;
import app.sheet.SheetDialogLayout;
import media.ThumbnailCallback;
import transport.BackendResponse;
import transport.BatchedRequest;
import app.util.MiscUtils;

import com.briteto.pdfreader.pdfviewer.App;
import com.briteto.pdfreader.pdfviewer.R;
import com.briteto.pdfreader.pdfviewer.tools.activities.DocumentPickActivity;
import com.briteto.pdfreader.pdfviewer.tools.activities.ProcessDoneActivity;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.isseiaoki.simplecropview.CropImageView;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.concurrent.CountDownLatch;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Construct each instance with the target type that the registered callback casts to; a mismatched
 * pairing only fails, with a ClassCastException, when that callback fires.
 */
public final class DispatchListener implements NativeAd.OnNativeAdLoadedListener, DismissListener, OnApplyWindowInsetsListener, DocumentHolder, ResultCallback, PickResultCallback, BitmapListener, ThumbnailCallback, Continuation, ViewAction, androidx.appcompat.widget.Toolbar.OnMenuItemClickListener {
    /**
     * Read only by then, onTouchEvent and onDismissed; for every other callback any value behaves
     * the same.
     */
    public final int kind;
    public final Object target;

    public DispatchListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onPickResult(Object result) {
        final AllFilesFragment allFilesFragment = (AllFilesFragment) this.target;
        Uri uri = (Uri) result;
        if (uri != null) {
            String path = allFilesFragment.pendingPath;
            if (path == null) {
                return;
            }
            File externalSourceRoot = new File(path);
            try {
                DocumentFile fileUri = DocumentFile.fromTreeUri(allFilesFragment.requireContext(), uri);
                Context context = allFilesFragment.requireContext();
                Uri treeUri = fileUri.getUri();
                ContentResolver contentResolver = context.getContentResolver();
                // Read the MIME type of the picked tree to make sure it is a directory
                Cursor cursor = null;
                String type;
                try {
                    // A null cursor makes the next line throw, which the catch below turns into a
                    // null type, so the folder is reported as an invalid destination.
                    cursor = contentResolver.query(treeUri, new String[]{"mime_type"}, null, null, null);
                    if (cursor.moveToFirst() && !cursor.isNull(0)) {
                        type = cursor.getString(0);
                    } else {
                        type = null;
                    }
                } catch (Exception e) {
                    Log.w("DocumentFile", "Failed query: " + e);
                    type = null;
                } finally {
                    MiscUtils.closeQuietly(cursor);
                }
                // Only a tree whose root reports the directory MIME type can receive the file;
                // anything else, including a failed query, gets the invalid-destination message.
                if ("vnd.android.document/directory".equals(type)) {
                    String name = externalSourceRoot.getName();
                    // The new document takes the source file's name and a generic binary MIME
                    // type; a null result means the folder refused it.
                    DocumentFile destJUri = fileUri.createFile("application/octet-stream", name);
                    if (destJUri != null) {
                        OutputStream outputStream = allFilesFragment.requireContext().getContentResolver().openOutputStream(destJUri.getUri());
                        if (outputStream != null) {
                            // Both streams close when this block ends, so the copy is complete
                            // before the source is deleted below.
                            try (OutputStream output = outputStream;
                                 FileInputStream fileInputStream = new FileInputStream(externalSourceRoot)) {
                                // Copies in 8192-byte chunks until the source file is exhausted.
                                ByteStreamsKt.copyTo(fileInputStream, output, 8192);
                            }
                        } else {
                            // Caught by the IOException handler below, which shows the
                            // failed-to-move message; the source file stays in place.
                            throw new IOException("Output stream unavailable");
                        }
                        // The source is removed only after a full copy; when deletion fails, both
                        // copies remain and the user is told so.
                        if (externalSourceRoot.delete()) {
                            Toast.makeText(allFilesFragment.requireContext(), allFilesFragment.getString(R.string.file_moved_successfully), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(allFilesFragment.requireContext(), allFilesFragment.getString(R.string.copy_file_success_but_source_file_can_t_be_delete), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(allFilesFragment.requireContext(), allFilesFragment.getString(R.string.can_t_move_file_to_this_folder), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(allFilesFragment.requireContext(), allFilesFragment.getString(R.string.destination_directory_is_invalid), Toast.LENGTH_SHORT).show();
                }
            } catch (IOException e) {
                // Any read or write failure during the copy ends here; the source file is never
                // deleted on this path.
                Toast.makeText(allFilesFragment.requireContext(), allFilesFragment.getString(R.string.failed_to_move_file), Toast.LENGTH_LONG).show();
            }
            // Cleared after success or failure so a later pick cannot move the same path again.
            allFilesFragment.pendingPath = null;
        }
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap) {
        ((ImageView) this.target).setImageBitmap(bitmap);
    }

    /**
     * Shows a rendered page in the holder's image view and resizes its row to match. A null bitmap
     * clears the image and leaves the row size unchanged. Example: a 2400x3000 bitmap at a loader
     * scale of 2.0 gives a 1200x1500 row.
     */
    public final void setCropBitmap(Bitmap bitmap) {
        ImageView imageView = ((ImageViewHolder) this.target).imageView;
        BitmapDrawable drawable = null;
        if (bitmap != null) {
            drawable = new BitmapDrawable(imageView.getResources(), bitmap);
            // The row, reset to 0x0 when bound, takes its page's size: the bitmap drawn at the
            // loader's scale, laid out at 1x.
            ImageViewHolder holder = (ImageViewHolder) this.target;
            float scale = ((PageLoader) holder.listener).scale;
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            layoutParams.width = Math.round(bitmap.getWidth() / scale);
            layoutParams.height = Math.round(bitmap.getHeight() / scale);
            // The list's spacing, which centres a lone page by its row's height, is measured again
            // (after the layout or scroll that may be binding the row).
            if (holder.itemView.getParent() instanceof RecyclerView) {
                RecyclerView list = (RecyclerView) holder.itemView.getParent();
                // Posting defers the invalidation until the current layout pass has finished.
                list.post(list::invalidateItemDecorations);
            }
            // Without this, the new width and height set above would not be applied until some
            // other change triggered a layout.
            holder.itemView.requestLayout();
        }
        imageView.setImageDrawable(drawable);
    }

    /**
     * Sends one batched request as gzipped JSON and reduces the reply to a status code, an
     * optional redirect URL and a wait time in milliseconds. Results by status: a connection
     * failure gives 500, an encoding failure gives 400, 301, 302 or 307 return the Location header
     * as a URL, 200 parses the wait time from the body, and any other code is returned alone with
     * a zero wait.
     */
    public final LoadTask postRequest(DocumentPickHandle request) throws IOException {
        TransportBackend backend = (TransportBackend) this.target;
        URL url = request.url;
        String logTag = "CctTransportBackend";
        String requestLogTag = "TRuntime.".concat(logTag);
        // Level 4 is Log.INFO; the URL is logged only when that tag is enabled for it.
        if (Log.isLoggable(requestLogTag, 4)) {
            Log.i(requestLogTag, String.format("Making request to: %s", url));
        }
        HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
        httpURLConnection.setConnectTimeout(30000);
        // Connection setup is capped at 30 seconds; the read limit comes from the backend's
        // setting.
        httpURLConnection.setReadTimeout(backend.readTimeout);
        httpURLConnection.setDoOutput(true);
        // Redirects are not followed here; the caller receives the status and Location and decides
        // whether to retry.
        httpURLConnection.setInstanceFollowRedirects(false);
        httpURLConnection.setRequestMethod("POST");
        httpURLConnection.setRequestProperty("User-Agent", "datatransport/3.3.0 android/");
        // Matches the body, which is written through the GZIP stream below.
        httpURLConnection.setRequestProperty("Content-Encoding", "gzip");
        httpURLConnection.setRequestProperty("Content-Type", "application/json");
        httpURLConnection.setRequestProperty("Accept-Encoding", "gzip");
        String apiKey = request.apiKey;
        // The key header is sent only when the request carries a key.
        if (apiKey != null) {
            httpURLConnection.setRequestProperty("X-Goog-Api-Key", apiKey);
        }
        // Write the request body as gzipped JSON
        try (OutputStream outputStream = httpURLConnection.getOutputStream();
             GZIPOutputStream gZIPOutputStream = new GZIPOutputStream(outputStream)) {
            DelegateHolder delegateHolder = backend.dataEncoder;
            BatchedRequest batchedRequest = request.body;
            BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(gZIPOutputStream));
            json.JsonEncoderRegistry config = (json.JsonEncoderRegistry) delegateHolder.target;
            // The encoder writes JSON straight into the gzip stream, using the object and value
            // encoders configured on the backend's registry.
            json.JsonValueObjectEncoderContext encoder = new json.JsonValueObjectEncoderContext(bufferedWriter, config.objectEncoders, config.valueEncoders, config.fallbackEncoder, config.ignoreNullValues);
            encoder.encode(batchedRequest);
            encoder.close();
            // The try-with-resources then closes the gzip stream, which writes the gzip trailer;
            // the server would otherwise see a truncated body when the response is read below.
            encoder.jsonWriter.flush();
        } catch (ConnectException | UnknownHostException e) {
            MiscUtils.logError(logTag, "Couldn't open connection, returning with 500", e);
            return new LoadTask(500, null, 0L);
        } catch (EncodingException | IOException e2) {
            MiscUtils.logError(logTag, "Couldn't encode request, returning with 400", e2);
            return new LoadTask(400, null, 0L);
        }
        // Failures while reading the status propagate to the caller, which the throws clause
        // allows.
        int responseCode = httpURLConnection.getResponseCode();
        Integer statusCode = Integer.valueOf(responseCode);
        String statusLogTag = "TRuntime.".concat(logTag);
        if (Log.isLoggable(statusLogTag, 4)) {
            Log.i(statusLogTag, String.format("Status Code: %d", statusCode));
        }
        MiscUtils.logDebug(logTag, "Content-Type: %s", httpURLConnection.getHeaderField("Content-Type"));
        MiscUtils.logDebug(logTag, "Content-Encoding: %s", httpURLConnection.getHeaderField("Content-Encoding"));
        if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
            return new LoadTask(responseCode, new URL(httpURLConnection.getHeaderField("Location")), 0L);
        } else if (responseCode != 200) {
            return new LoadTask(responseCode, null, 0L);
        } else {
            // The body is decompressed only when the server labels it gzip; otherwise it is read
            // as is.
            try (InputStream inputStream = httpURLConnection.getInputStream();
                 InputStream inputStream2 = "gzip".equals(httpURLConnection.getHeaderField("Content-Encoding"))
                         ? new GZIPInputStream(inputStream) : inputStream) {
                // The wait time is the only field taken from the parsed response.
                long nextRequestWaitMillis = BackendResponse.fromJson(new BufferedReader(new InputStreamReader(inputStream2))).nextRequestWaitMillis;
                return new LoadTask(responseCode, null, nextRequestWaitMillis);
            }
        }
    }

    @Override
    public final Object then(Task task) throws Exception {
        switch (this.kind) {
            case 15:
                ((CountDownLatch) this.target).countDown();
                return null;
            case 18:
                return (Task) ((Callable) this.target).call();
            default:
                ((Runnable) this.target).run();
                return Tasks.forResult(null);
        }
    }

    /**
     * Action values follow MotionEvent: 0 down, 1 up, 2 move, 3 cancel. Kind 0 drives a vertical
     * handle on a ScrollHelper; other kinds drive one in either orientation. The method
     * returns true only while a drag is active, so other touches pass through.
     */
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        // Kind 0 is vertical only and starts a track jump only once the finger moves past
        // touchSlop; the default branch reads the helper's orientation and handles track taps at
        // once on ACTION_DOWN.
        switch (this.kind) {
            case 0:
                ScrollHelper activityRef = (ScrollHelper) this.target;
                float x = motionEvent.getX();
                float y = motionEvent.getY();
                View view = activityRef.thumbView;
                boolean enabled = activityRef.enabled;
                boolean handled = false;
                if (enabled) {
                    Rect trackRect = activityRef.getTrackRect();
                    int action = motionEvent.getAction();
                    if (action == MotionEvent.ACTION_DOWN) {
                        activityRef.downX = x;
                        activityRef.downY = y;
                        // A drag starts only on a visible thumb; saving the current offset lets
                        // later moves apply the finger's change in y to it.
                        if (view.getAlpha() > 0.0f && activityRef.isInside(view, x, y)) {
                            activityRef.dragStartY = y;
                            activityRef.dragStartOffset = activityRef.offset;
                            activityRef.setDragging(true);
                        }
                    } else if (action == MotionEvent.ACTION_UP) {
                        activityRef.setDragging(false);
                    } else if (action == MotionEvent.ACTION_MOVE) {
                        // A vertical drag that started on the track jumps the thumb there
                        if (!activityRef.dragging && activityRef.trackTapEnabled && activityRef.isInside(activityRef.trackView, activityRef.downX, activityRef.downY) && Math.abs(y - activityRef.downY) > activityRef.touchSlop) {
                            // A drag that began on the thumb keeps its position, measured from the
                            // last recorded y.
                            if (activityRef.isInside(view, activityRef.downX, activityRef.downY)) {
                                activityRef.dragStartY = activityRef.lastY;
                                activityRef.dragStartOffset = activityRef.offset;
                            } else {
                                activityRef.dragStartY = y;
                                // Centres the thumb under the finger: with y at 500, a track top
                                // of 100 and a handle height of 40, the offset is 380.
                                activityRef.dragStartOffset = (int) ((y - trackRect.top) - (activityRef.handleHeight / 2.0f));
                                activityRef.scrollHandleTo(activityRef.dragStartOffset);
                            }
                            activityRef.setDragging(true);
                        }
                        if (activityRef.dragging) {
                            // Follows the finger relative to the drag start: a start offset of 380
                            // at y 500, with the finger now at 530, gives 410.
                            activityRef.scrollHandleTo((activityRef.dragStartOffset + ((int) (y - activityRef.dragStartY))));
                        }
                    } else if (action == MotionEvent.ACTION_CANCEL) {
                        activityRef.setDragging(false);
                    }
                    // Kept on every event while enabled, so a later track jump can start from the
                    // last known position.
                    activityRef.lastY = y;
                    handled = activityRef.dragging;
                }
                return handled;
            default:
                ScrollHelper scrollHelper = (ScrollHelper) this.target;
                float mx = motionEvent.getX();
                float my = motionEvent.getY();
                View handle = scrollHelper.trackView;
                boolean clickExpand = scrollHelper.trackTapEnabled;
                View expand = scrollHelper.thumbView;
                boolean scrollRun = scrollHelper.enabled;
                boolean consumed = false;
                if (scrollRun) {
                    Rect r = scrollHelper.getTrackRect();
                    // Orientation 1 follows the y axis, like kind 0; the other orientation below
                    // follows x and honours mirrored layouts.
                    if (scrollHelper.orientation == 1) {
                        int awLength = motionEvent.getAction();
                        if (awLength != 0) {
                            if (awLength == 1) {
                                scrollHelper.setDragging(false);
                            } else if (awLength == 2) {
                                if (scrollHelper.dragging) {
                                    scrollHelper.scrollHandleTo((scrollHelper.dragStartOffset + (int) (my - scrollHelper.dragStartY)));
                                }
                            } else if (awLength == 3) {
                                scrollHelper.setDragging(false);
                            }
                        } else {
                            scrollHelper.downX = mx;
                            scrollHelper.downY = my;
                            if (expand.getAlpha() > 0.0f && scrollHelper.isInside(expand, scrollHelper.downX, scrollHelper.downY)) {
                                scrollHelper.dragStartY = my;
                                scrollHelper.dragStartOffset = scrollHelper.offset;
                                scrollHelper.setDragging(true);
                            }
                            // A press on the track but off the thumb jumps there and starts
                            // dragging at once, with no slop check.
                            if (!scrollHelper.dragging && clickExpand && scrollHelper.isInside(handle, scrollHelper.downX, scrollHelper.downY)) {
                                if (scrollHelper.isInside(expand, scrollHelper.downX, scrollHelper.downY)) {
                                    scrollHelper.dragStartY = scrollHelper.lastY;
                                    scrollHelper.dragStartOffset = scrollHelper.offset;
                                } else {
                                    scrollHelper.dragStartY = my;
                                    // The same centring as in kind 0: the thumb's middle lands
                                    // under the finger.
                                    scrollHelper.dragStartOffset = (int)(my - r.top - scrollHelper.handleHeight / 2.0F);
                                    scrollHelper.scrollHandleTo(scrollHelper.dragStartOffset);
                                }
                                scrollHelper.setDragging(true);
                            }
                        }
                        scrollHelper.lastY = my;
                    } else {
                        int awLength = motionEvent.getAction();
                        if (awLength != 0) {
                            if (awLength == 1) {
                                scrollHelper.setDragging(false);
                            } else if (awLength == 2) {
                                if (scrollHelper.dragging) {
                                    int ph = scrollHelper.dragStartOffset + (int) (mx - scrollHelper.dragStartX);
                                    // In mirrored layouts the start offset is stored negated, so
                                    // negating the sum turns leftward motion into a larger offset.
                                    // Example: offset 50 gives a start of -50; a 20-pixel move
                                    // left gives -70, which is applied as 70.
                                    if (scrollHelper.layoutDirection == 1) {
                                        ph = -ph;
                                    }
                                    scrollHelper.scrollHandleTo(ph);
                                }
                            } else if (awLength == 3) {
                                scrollHelper.setDragging(false);
                            }
                        } else {
                            scrollHelper.downX = mx;
                            scrollHelper.downY = my;
                            if (expand.getAlpha() > 0.0f && scrollHelper.isInside(expand, scrollHelper.downX, scrollHelper.downY)) {
                                scrollHelper.dragStartX = mx;
                                scrollHelper.dragStartOffset = scrollHelper.layoutDirection == 1 ? -scrollHelper.offset : scrollHelper.offset;
                                scrollHelper.setDragging(true);
                            }
                            if (!scrollHelper.dragging && clickExpand && scrollHelper.isInside(handle, scrollHelper.downX, scrollHelper.downY)) {
                                if (scrollHelper.isInside(expand, scrollHelper.downX, scrollHelper.downY)) {
                                    scrollHelper.dragStartX = scrollHelper.lastX;
                                    // Stored negated in mirrored layouts so the negation on move
                                    // restores the sign.
                                    scrollHelper.dragStartOffset = scrollHelper.layoutDirection == 1 ? -scrollHelper.offset : scrollHelper.offset;
                                } else {
                                    scrollHelper.dragStartX = mx;
                                    ScrollHelper s = scrollHelper;
                                    // Mirrored layouts move the thumb from the opposite end
                                    if (s.layoutDirection == 1) {
                                        // The offset is counted from the far end. Example: with a
                                        // scroll range of 600 and a finger 100 pixels past the
                                        // handle's half-width from the left edge, the thumb goes
                                        // to 500, and -500 is stored for the move arithmetic.
                                        s.dragStartOffset = (int)(s.getScrollRange() - (mx - r.left - s.handleWidth / 2.0F));
                                        s.scrollHandleTo(s.dragStartOffset);
                                        s.dragStartOffset = -s.dragStartOffset;
                                    } else {
                                        s.dragStartOffset = (int)(mx - r.left - s.handleWidth / 2.0F);
                                        s.scrollHandleTo(s.dragStartOffset);
                                    }
                                }
                                scrollHelper.setDragging(true);
                            }
                        }
                        // The x-axis counterpart of lastY, used when a track press lands on the
                        // thumb.
                        scrollHelper.lastX = mx;
                    }
                    consumed = scrollHelper.dragging;
                }
                // False whenever the helper is disabled or no drag is active, so the touch reaches
                // the views below.
                return consumed;
        }
    }

    @Override
    public final void onNativeAdLoaded(NativeAd nativeAd) {
        AdManager.loadNativeAd(nativeAd, new CallbackDispatcher((SearchFragment) this.target, nativeAd, 10));
    }

    @Override
    public final void onResult(Boolean result) {
        Activity activity = (ProcessDoneActivity) this.target;
        activity.finish();
    }

    @Override
    public final void onDismissed(DismissReason dismissReason) {
        switch (this.kind) {
            case 4:
                ((SheetDialogLayout) this.target).closeSheet(dismissReason, true);
                break;
            default:
                ((ChromeSheet) this.target).finish(dismissReason, true);
                break;
        }
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        KeyboardInsetHelper behavior = (KeyboardInsetHelper) this.target;
        if (behavior.attached) {
            boolean stateUninitialized = (behavior.animation != null);
            behavior.updateInsets(windowInsetsCompat, !stateUninitialized, false, stateUninitialized);
        }
        return windowInsetsCompat;
    }

    @Override
    public final void onClear() {
        DocumentPickActivity activity = (DocumentPickActivity) this.target;
        ((ActivityDocumentPickBinding) activity.binding).edtSearch.setText("");
    }

    @Override
    public final boolean perform(View v) {
        BottomSheetDragHandleView dragHandleView = (BottomSheetDragHandleView) this.target;
        // The handle's default style; its click expands or collapses the sheet it sits in.
        int handleFlag = com.google.android.material.R.style.Widget_Material3_BottomSheet_DragHandle;
        return dragHandleView.performClick();
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        CropFragment cropImage = (CropFragment) this.target;
        if (menuItem.getItemId() == R.id.menu_rotate_cw) {
            App.logEvent("f_crop_image__click_rotate_cw");
            cropImage.binding.cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
            return true;
        } else if (menuItem.getItemId() != R.id.menu_submit) {
            return false;
        } else {
            App.logEvent("f_crop_image__click_submit");
            // While cropImageView is cropping, submit is consumed without posting another CropTask.
            if (cropImage.binding.cropImageView.isCropping()) {
                return true;
            }
            CallbackHolder callbackHolder = cropImage.helper;
            // The loading spinner is shown only when a helper is attached; the crop is posted
            // either way.
            if (callbackHolder != null) {
                android.support.v4.media.session.LoadingDialogHelper.showLoading(callbackHolder.fragment.requireContext(), ProgressStyle.Spinner);
            }
            // The CropTask of kind 1 runs on the crop view's thread after a delay of 400 ms.
            cropImage.binding.cropImageView.postDelayed(new CropTask(cropImage, 1), 400L);
            return true;
        }
    }
}
