package com.sysafen.ezteditor.core.common

/** Kết quả kiểm tra: loại tài liệu và việc có cần mật khẩu để mở hay không. */
data class OfficeProtectionProbe(
    val type: OfficeProtectionType,
    val passwordRequired: Boolean,
)
