package com.briteto.pdfreader.pdfviewer.v5.base

import android.os.Bundle
import androidx.viewbinding.ViewBinding
import base.BaseActivity

/**
 * Base of the screens whose content is the binding that inflateBinding() returns.
 */
abstract class BindingActivity<B : ViewBinding> : BaseActivity() {
    lateinit var binding: B

    abstract fun inflateBinding(): B

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = inflateBinding()
        setContentView(binding.root)
    }
}
