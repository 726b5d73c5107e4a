/*
 * Word with an id. checked and familiar sit outside the constructor, so the data-class equals,
 * hashCode and copy ignore them.
 */
package com.welderex.wear.pojo

data class HomeworkWord(
    val uwid: String,
    val word: String,
) {
    var checked = false
    var familiar = 1
}
