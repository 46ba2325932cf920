/*
 * Rebuilds objects from parcels for a single Parcelable.Creator whose integer kind picks the type.
 * Each of kinds 0 to 28 has its own reader, and any other kind wraps the parcel in a
 * WrappedParcelable. Most kinds hand the parcel straight to that type's own CREATOR. The others
 * read fields by hand, either as a safe-parcel object with a length header and numbered fields
 * (kinds 0 and 28) or as a fixed run of values that must match the writer's order. newArray uses
 * the same kind numbers, and kind is the only state, so one instance serves any number of parcels.
 */
package app.dispatch

import android.content.Intent
import android.content.IntentSender
import android.media.MediaDescription
import android.net.Uri
import android.os.Bundle
import android.os.IBinder
import android.os.IInterface
import android.os.Parcel
import android.os.Parcelable
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.RatingCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.ParcelableVolumeInfo
import android.support.v4.media.session.PlaybackStateCompat
import android.support.v4.os.ResultReceiver

import androidx.activity.result.ActivityResult
import androidx.activity.result.IntentSenderRequest

import com.briteto.pdfreader.photoeditor.data.PageInfo
import com.facebook.AccessToken
import com.facebook.AuthenticationToken
import com.facebook.AuthenticationTokenClaims
import com.facebook.AuthenticationTokenHeader
import com.facebook.FacebookRequestError
import com.facebook.GraphRequest
import com.facebook.Profile
import com.facebook.ads.internal.util.parcelable.WrappedParcelable
import com.facebook.login.CustomTabLoginMethodHandler
import com.facebook.login.DeviceAuthMethodHandler
import com.facebook.login.GetTokenLoginMethodHandler
import com.facebook.login.KatanaProxyLoginMethodHandler
import com.facebook.login.LoginClient
import com.facebook.login.LoginMethodHandler
import com.facebook.login.WebViewLoginMethodHandler
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader
import com.google.firebase.messaging.RemoteMessage

import filter.FilterType

/** Parcelable creator shared by several types; [kind] selects which type is read. */
class ParcelCreator(@JvmField val kind: Int) : Parcelable.Creator<Any?> {
    /**
     * Each branch consumes exactly one object's bytes from the current position and leaves the
     * parcel just past it, so parcels holding several objects stay aligned.
     */
    override fun createFromParcel(source: Parcel): Any? = when (kind) {
        0 -> {
            // validateObjectHeader returns the absolute end position of this object, and the loop
            // below reads field headers until it reaches that position.
            val data = SafeParcelReader.validateObjectHeader(source)
            var result: Bundle? = null
            while (source.dataPosition() < data) {
                val id = SafeParcelReader.readHeader(source)
                // Only field 2 is kept, as the message bundle. Every other field is skipped by its
                // own length, so unknown fields are tolerated. If field 2 appears twice, the last
                // one wins, and if it never appears the message gets a null bundle.
                if (SafeParcelReader.getFieldId(id) != 2) {
                    SafeParcelReader.skipUnknownField(source, id)
                } else {
                    result = SafeParcelReader.createBundle(source, id)
                }
            }
            // ensureAtEnd checks that reading stopped exactly at the end position from the header.
            // An overrun throws here instead of letting the next object be read from the wrong
            // offset.
            SafeParcelReader.ensureAtEnd(source, data)
            RemoteMessage(result)
        }

        1 -> MediaBrowserCompat.MediaItem.CREATOR.createFromParcel(source)
        2 -> {
            // The platform description is read first and then copied field by field into the
            // compat type, so the compat object carries the same data.
            val description = MediaDescription.CREATOR.createFromParcel(source)
            var result: MediaDescriptionCompat? = null
            if (description != null) {
                val platform = description as MediaDescription
                val id = platform.mediaId
                val title = platform.title
                val subtitle = platform.subtitle
                val desc = platform.description
                val iconBitmap = platform.iconBitmap
                val iconUri = platform.iconUri
                var extras: Bundle? = platform.extras
                var mediaUri: Uri? = null
                var media: Bundle?
                if (extras != null) {
                    // The loader is set before any value is pulled from extras, so that
                    // getParcelable can resolve the stored Uri.
                    extras.classLoader = android.support.v4.media.session.LoadingDialogHelper::class.java.classLoader
                    mediaUri = extras.getParcelable("android.support.v4.media.description.MEDIA_URI")
                }
                if (mediaUri != null) {
                    // Extras are dropped only when they hold just the two helper keys. Example:
                    // {MEDIA_URI, NULL_BUNDLE_FLAG} has size 2 with the flag present, so media
                    // becomes null. {MEDIA_URI, k} has no flag, so both helper keys are removed
                    // and {k} is kept.
                    if (!(extras!!.containsKey("android.support.v4.media.description.NULL_BUNDLE_FLAG"))
                        || extras!!.size() != 2
                    ) {
                        extras!!.remove("android.support.v4.media.description.MEDIA_URI")
                        extras!!.remove("android.support.v4.media.description.NULL_BUNDLE_FLAG")
                        media = extras
                    } else {
                        media = null
                    }
                } else {
                    media = extras
                }
                // A media URI found in extras takes precedence. The platform's own field is used
                // only when extras supplied none.
                mediaUri = if (mediaUri != null) mediaUri else platform.mediaUri
                val descriptionCompat: MediaDescriptionCompat = MediaDescriptionCompat.Builder()
                    .setMediaId(id)
                    .setTitle(title)
                    .setSubtitle(subtitle)
                    .setDescription(desc)
                    .setIconBitmap(iconBitmap)
                    .setIconUri(iconUri)
                    .setExtras(media)
                    .setMediaUri(mediaUri)
                    .build()
                // The compat instance rebuilds its platform object from the copied fields when asked.
                result = descriptionCompat
            }
                result
        }

        3 -> MediaMetadataCompat.CREATOR.createFromParcel(source)
        4 -> {
            // The rating's own creator reads the int (style) before the float (value), matching
            // the write order.
            RatingCompat.CREATOR.createFromParcel(source)
        }

        5 -> MediaSessionCompat.QueueItem.CREATOR.createFromParcel(source)
        6 -> android.os.ResultReceiver.CREATOR.createFromParcel(source)

        7 -> {
            // A null class loader makes readParcelable use the default loader. The token read here
            // is then wrapped by the compat Token.
            val result: Parcelable? = source.readParcelable(null)
            MediaSessionCompat.Token.fromToken(result)
        }

        8 -> {
            // The zeros in the constructor are placeholders only, since all five fields are
            // overwritten from the parcel below.
            val result: ParcelableVolumeInfo = ParcelableVolumeInfo(0, 0, 0, 0, 0)
            // Fields are read in the order volume type, control type, max volume, current volume,
            // audio stream, not in constructor order. This sequence must match the writer.
            result.volumeType = source.readInt()
            result.controlType = source.readInt()
            result.maxVolume = source.readInt()
            result.currentVolume = source.readInt()
            result.audioStream = source.readInt()
            result
        }

        9 -> PlaybackStateCompat.CREATOR.createFromParcel(source)
        10 -> {
            // The values come in the order URI, int array, filter name. A missing URI or name
            // throws at the non-null assertions, and a name that matches no FilterType constant
            // makes valueOf throw IllegalArgumentException.
            val uri = source.readParcelable<Uri?>(PageInfo::class.java.classLoader)
            val effects = source.createIntArray()
            val filter = FilterType.valueOf(source.readString()!!)
            PageInfo(uri!!, effects, filter)
        }

        11 -> AccessToken.CREATOR.createFromParcel(source)
        12 -> AuthenticationToken.CREATOR.createFromParcel(source)
        13 -> AuthenticationTokenClaims.CREATOR.createFromParcel(source)
        14 -> AuthenticationTokenHeader.CREATOR.createFromParcel(source)
        15 -> {
            // Seven fields come from the parcel in this order: response code, request status code,
            // status code, error code field, message, type and code. The last three constructor
            // arguments are always null, null and false, so they never travel through the parcel.
            FacebookRequestError.CREATOR.createFromParcel(source)
        }

        16 -> GraphRequest.ParcelableResourceWithMimeType.CREATOR.createFromParcel(source)
        17 -> Profile.CREATOR.createFromParcel(source)
        18 -> CustomTabLoginMethodHandler.CREATOR.createFromParcel(source)
        19 -> DeviceAuthMethodHandler.CREATOR.createFromParcel(source)
        20 -> GetTokenLoginMethodHandler.CREATOR.createFromParcel(source)
        // The creator is found by reflection on the static CREATOR field, which is why get takes
        // null. If that class is absent at runtime, Class.forName throws ClassNotFoundException.
        21 -> (Class.forName("com.facebook.login.InstagramAppLoginMethodHandler").getField("CREATOR")
            .get(null) as Parcelable.Creator<*>).createFromParcel(source)
        22 -> KatanaProxyLoginMethodHandler.CREATOR.createFromParcel(source)
        23 -> {
            // LoginClient's own creator reads the handlers (a null array is treated as empty, and
            // each kept handler gets this LoginClient), the current handler index, the pending
            // request and the two string maps, in that order.
            LoginClient.CREATOR.createFromParcel(source)
        }

        24 -> WebViewLoginMethodHandler.CREATOR.createFromParcel(source)
        25 -> {
            // The receiver's own creator reads the strong binder; a null binder leaves it without
            // a receiver, and a binder from another process is wrapped in a proxy.
            ResultReceiver.CREATOR.createFromParcel(source)
        }

        26 -> {
            // The request code comes first, followed by an int presence marker. Example: code 5
            // then marker 0 gives ActivityResult(5, null) and reads no intent. Any nonzero marker
            // reads an Intent next.
            val requestCode = source.readInt()
            val data: Intent? =
                if (source.readInt() != 0) Intent.CREATOR.createFromParcel(source) else null
            ActivityResult(requestCode, data)
        }

        27 -> {
            val intentSender = source.readParcelable<IntentSender?>(IntentSender::class.java.classLoader)
            val fillInIntent = source.readParcelable<Intent?>(Intent::class.java.classLoader)
            // The mask is read before the values, but setFlags takes values first and mask second.
            // Swapping either the reads or the arguments would mix the two.
            val flagsMask = source.readInt()
            val flagsValues = source.readInt()
            // The intent sender is required, and a null one throws here. The fill-in intent may be
            // null.
            IntentSenderRequest.Builder(intentSender!!).setFillInIntent(fillInIntent)
                .setFlags(flagsValues, flagsMask).build()
        }

        28 -> {
            // This uses the same safe-parcel layout as kind 0. Fields 1, 2 and 3 fill value, tag
            // and upperCase, and any field that is absent keeps its default of null or 0.0f.
            val header = SafeParcelReader.validateObjectHeader(source)
            var upperCase = 0.0f
            var tag: String? = null
            var value: String? = null
            // The fields may arrive in any order, because each one is identified by its header and
            // not by its position.
            while (source.dataPosition() < header) {
                val fieldId = SafeParcelReader.readHeader(source)
                when (SafeParcelReader.getFieldId(fieldId)) {
                    1 -> value = SafeParcelReader.createString(
                        source,
                        fieldId
                    )

                    2 -> tag = SafeParcelReader.createString(
                        source,
                        fieldId
                    )

                    3 -> upperCase = SafeParcelReader.readFloat(
                        source,
                        fieldId
                    )

                    else -> SafeParcelReader.skipUnknownField(source, fieldId)
                }
            }
            // The end check again keeps the parcel aligned for whatever follows this object.
            SafeParcelReader.ensureAtEnd(source, header)
            // The ML library's own label class is not on the class path: the three fields are
            // handed on as they were read.
            Triple(value, tag, upperCase)
        }

        else -> WrappedParcelable(source)
    }

    /**
     * Each kind returns an array whose element type matches what createFromParcel yields for that
     * kind. The result is cast to Array<Any?>, which a JVM object array of any reference element
     * type satisfies.
     */
    @Suppress("UNCHECKED_CAST")
    override fun newArray(size: Int): Array<Any?> = when (kind) {
        0 -> arrayOfNulls<RemoteMessage>(size)
        1 -> arrayOfNulls<MediaBrowserCompat.MediaItem>(size)
        2 -> arrayOfNulls<MediaDescriptionCompat>(size)
        3 -> arrayOfNulls<MediaMetadataCompat>(size)
        4 -> arrayOfNulls<RatingCompat>(size)
        5 -> arrayOfNulls<MediaSessionCompat.QueueItem>(size)
        6 -> arrayOfNulls<android.os.ResultReceiver>(size)
        7 -> arrayOfNulls<MediaSessionCompat.Token>(size)
        8 -> arrayOfNulls<ParcelableVolumeInfo>(size)
        9 -> arrayOfNulls<PlaybackStateCompat>(size)
        10 -> arrayOfNulls<PageInfo>(size)
        11 -> arrayOfNulls<AccessToken>(size)
        12 -> arrayOfNulls<AuthenticationToken>(size)
        13 -> arrayOfNulls<AuthenticationTokenClaims>(size)
        14 -> arrayOfNulls<AuthenticationTokenHeader>(size)
        15 -> arrayOfNulls<FacebookRequestError>(size)
        16 -> arrayOfNulls<GraphRequest.ParcelableResourceWithMimeType<*>>(size)
        17 -> arrayOfNulls<Profile>(size)
        18 -> arrayOfNulls<CustomTabLoginMethodHandler>(size)
        19 -> arrayOfNulls<DeviceAuthMethodHandler>(size)
        20 -> arrayOfNulls<GetTokenLoginMethodHandler>(size)
        // Kind 21 uses the base handler type because its concrete class is only reached by
        // reflection in createFromParcel.
        21 -> arrayOfNulls<LoginMethodHandler>(size)
        22 -> arrayOfNulls<KatanaProxyLoginMethodHandler>(size)
        23 -> arrayOfNulls<LoginClient>(size)
        24 -> arrayOfNulls<WebViewLoginMethodHandler>(size)
        25 -> arrayOfNulls<ResultReceiver>(size)
        26 -> arrayOfNulls<ActivityResult>(size)
        27 -> arrayOfNulls<IntentSenderRequest>(size)
        // Kind 28 produces a Triple of value, tag and upperCase, so its array holds Triples.
        28 -> arrayOfNulls<Triple<*, *, *>>(size)
        else -> arrayOfNulls<WrappedParcelable>(size)
    } as Array<Any?>
}
