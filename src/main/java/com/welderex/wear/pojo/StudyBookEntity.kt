/*
 * Holds one book a learner chose to study: Gson fills it from JSON, mapping the keys cover, count
 * and type onto differently named fields, and the app adds progress counts. clone makes a shallow
 * copy, so copies share the lists, byte array and bitmap. unitMasterd compares mastered words with
 * the book's word count.
 */
package com.welderex.wear.pojo

import android.graphics.Bitmap

import com.google.gson.annotations.SerializedName

/**
 * 学习的选书
 */
class StudyBookEntity : Cloneable {
    @SerializedName("cover")
    var coverSrc: String? = null
    var bookId: String? = null
    var coverBitmap: Bitmap? = null
    var colorValue: String? = null
    var introduction: String? = null
    var name: String? = null
    var id: String? = null
    @SerializedName("count")
    var wordCount = 0
    var subTitle: String? = null
    var booktitle: String? = null
    var index: String? = null
    private var course: List<BookCourse>? = null
    var coverData: ByteArray? = null
    var title: String? = null
    var thinTitle: String? = null
    var number = 0
    var hy: List<BookCourse>? = null
    var yh: List<BookCourse>? = null
    var unitnum: String? = null
    var grant: String? = null
    var list: List<String>? = null
    /**
     * Starts at -1, outside every type code below, until JSON supplies type.
     */
    @SerializedName("type")
    var bookType = -1 //1考试用书 2教材 3专业 9词典

    //学习者
    var status = STATUS_NOT_START //状态
    var masterdCount //已掌握
            = 0
    var learningCount //学习中
            = 0
    var dtype: List<String>? = null
    var todayPlan = 0
    var todayReviewCount = 0
    var todayNeedLearn: String? = null
    var added = false

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): StudyBookEntity {
        // Object.clone copies field references only, so editing a shared list through one copy
        // shows in the other.
        return super.clone() as StudyBookEntity
    }

    /**
     * 单元是否全部掌握
     */
    fun unitMasterd(): Boolean {
        // Also true when both are 0, e.g. a fresh book with no words.
        return masterdCount == wordCount
    }

    fun getCourse(): List<BookCourse>? {
        return course
    }

    fun setCourse(course: List<BookCourse>?) {
        this.course = course
    }

    /**
     * As an inner class, each instance keeps a reference to its owning StudyBookEntity.
     */
    inner class BookCourse {
        var count = 0
        var index: String? = null
        var name: String? = null
        var title: String? = null
        var parentId: String? = null

    }

    companion object {
        const val STATUS_NOT_START = 0 //未开始
        const val STATUS_LEARNING = 1 //学习中
        const val STATUS_FINISH = 2 //已学完

        const val BOOK_EXAM_BOOK = 1 //考试用书
        const val BOOK_TEACHING_MATERIAL = 2 //教材
        /**
         * Equals BOOK_TEACHING_MATERIAL, so bookType 2 matches both names.
         */
        const val BOOK_SUBJECT_BOOK = 2 //教材
        const val BOOK_SCHOOL_BOOK = 3 //专业
        const val BOOK_SPECIAL_BOOK = 3 //专业
        const val BOOK_DICTIONARY = 9 //词典
    }
}
