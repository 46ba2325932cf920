/*
 * Callers can match exhaustively on this sealed type. Only PasswordRequired and Unsupported keep
 * the format label as a property.
 */
package com.sysafen.ezteditor.core.common

/** Lỗi có thể hiển thị của tầng mật mã Office. */
sealed class OfficeCryptoException(message: String) : Exception(message) {
    class PasswordRequired(val format: String) :
        OfficeCryptoException("Tài liệu $format được bảo vệ bằng mật khẩu")

    class WrongPassword : OfficeCryptoException("Mật khẩu không đúng")

    class Corrupt(detail: String) : OfficeCryptoException(detail)

    /**
     * The ": detail" suffix is appended only when detail is non-blank.
     */
    class Unsupported(val format: String, detail: String = "") :
        OfficeCryptoException(
            "Kiểu mã hóa của $format chưa được hỗ trợ" +
                if (detail.isBlank()) "" else ": $detail",
        )
}
