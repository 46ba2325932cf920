package com.briteto.pdfreader.pdfviewer.mainv3

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Shared by the home tabs of one activity: a favourite change made in one tab ("status + name",
 * e.g. "true + a.pdf") reaches the others through selectedItemFav.
 */
class ItemViewModel : ViewModel() {
    val selectedItemFav = MutableLiveData<String?>()

    fun checkFavPos(message: String) {
        selectedItemFav.value = message
    }
}
