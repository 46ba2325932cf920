package app.filelist

import android.util.Log
import androidx.activity.result.ActivityResult
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class FavoriteViewModel : ViewModel() {
    val favoriteList = MutableLiveData<ArrayList<PdfFileItem>>()
    val shareResult = MutableLiveData<ActivityResult>()
    val deleteResult = MutableLiveData<ActivityResult>()

    // The file lists' activity result (share or delete) reaches both observers.
    fun setResult(result: ActivityResult) {
        shareResult.value = result
        deleteResult.value = result
    }

    // Expects "<true|false>+<absolute path>".
    fun updateFavorite(checked: String){
        Log.e("CheckFavInAllFile","checkFavPos: $checked")
        try {
            // All text after the first "+" is used as the path. Input without a
            // "+" throws and is caught.
            val stringArray = checked.split("+", limit = 2)
            val isFav = stringArray[0].trim().toString()
            val absolutePath = stringArray[1].trim()
            // Any flag other than "true" clears the favorite.
            var fav = isFav == "true"
            val item = SharedState.pendingFiles.filterIsInstance<PdfFileItem>().firstOrNull { it.absolutePath == absolutePath }
            // If no pending file matches, nothing changes.
            item?.favorite = fav
        }catch (e: Exception){
            e.printStackTrace()
        }
        // This is posted even when parsing fails. Setting value must be done on the main thread.
        checkedFile.value = checked
    }

    val checkedFile = MutableLiveData<String>()
}
