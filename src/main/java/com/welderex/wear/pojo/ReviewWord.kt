/*
 * Word with an optional definition and per-skill scores, where every score except listen starts at
 * -1.
 */
package com.welderex.wear.pojo

class ReviewWord(
    val word: String
) {
    var def: String? = null
    var listen = 0
    var spoken = -1
    var written = -1

    var translate = -1  // 词义
    var reading = -1
    var usages = -1
}
