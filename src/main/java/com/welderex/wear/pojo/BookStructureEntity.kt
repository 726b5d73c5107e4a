/*
 * Describes a book category and its sub-entries. primary and middle start as null and can be
 * written only inside the class. SchoolBookSubEntity is an inner class, so each instance needs an
 * outer one.
 */
package com.welderex.wear.pojo

class BookStructureEntity(
    var cateId: String,
    var category: String,
    var type: Int,
    var list: ArrayList<SchoolBookSubEntity>?,
    var dtype: List<String>?,
    var modifyTime: Long,
) {

    var primary:SchoolBookSubEntity?=null
        private set
    var middle: SchoolBookSubEntity?=null
        private set
    inner class SchoolBookSubEntity(){
        var name: String?=null
        var array: ArrayList<String>?=null
    }
}
