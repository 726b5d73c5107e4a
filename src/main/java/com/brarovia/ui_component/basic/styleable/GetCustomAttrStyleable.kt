/*
 * Wraps a view's AttributeSet so custom attributes can be read by name. The constructor records
 * each attribute's resource id and name in two parallel arrays and obtains one TypedArray for
 * those ids. Each getter turns a name into an attr id with Resources.getIdentifier. It then finds
 * that id's position in the id array and reads the TypedArray at that position. When the name is
 * absent, the getter returns the caller's default. recycle releases the TypedArray, after which
 * the getters must not read from it.
 */
package com.brarovia.ui_component.basic.styleable

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import com.brarovia.ui_component.utils.BasicAndroidUiUtils

open class GetCustomAttrStyleable constructor(
    private var context: Context,
    attrs: AttributeSet?,
    @AttrRes defStyleAttr: Int
) {
    /**
     * Position i holds the id of the set's i-th attribute, matching attrNameArray[i]. Because
     * obtainStyledAttributes indexes its result by position in this array, a position found here
     * is also the TypedArray index.
     */
    private val attrIds : IntArray
    private val attrNameArray :Array<String>

    /**
     * Stays null when the set has no attributes. In that case no name matches, so every getter
     * returns its default without touching it.
     */
    var typedArray: TypedArray? = null
        private set

    init {
        val attrs2: AttributeSet? = attrs
        // The constructor requires a non-null AttributeSet; a null one throws at this line.
        attrIds = IntArray(attrs2!!.attributeCount)
        attrNameArray = Array(attrs2.attributeCount){  "" }
        for (index in  0 until  attrs2.attributeCount) {
            val typedValue = attrs2.getAttributeNameResource(index)
            attrIds[index] = typedValue
            attrNameArray[index] = attrs2.getAttributeName(index)
        }
        val ids = attrIds
        if (ids.isNotEmpty()) {
            // With defStyleRes 0, only the style named by defStyleAttr in the theme supplies
            // defaults.
            typedArray = context.obtainStyledAttributes(attrs2, ids, defStyleAttr, 0)
        }
    }

    open fun startWith(attributeNamePrefix: String) : Boolean {
        // True when at least one attribute name in the set begins with the prefix.
        return BasicAndroidUiUtils.collection.startsWithAny(attrNameArray, attributeNamePrefix)
    }

    fun containAttributeName(attributeName: String?): Boolean {
        return BasicAndroidUiUtils.collection.contains(attrNameArray, attributeName)
    }

    open fun recycle() {
        typedArray?.recycle()
    }

    fun getAttrStyleableID(context: Context, attrNameStr: String?): Int {
        // Looks the attr up in the app's own package; a name that is not found yields 0.
        return context.resources.getIdentifier(attrNameStr, "attr", context.packageName)
    }

    fun getAttrStyleableIndex(attrNameStr: String?): Int {
        // The name check comes first, so names absent from the set never reach the getIdentifier
        // lookup.
        if (!containAttributeName(attrNameStr)) return -1
        // Returns the position of the attr's id in attrIds, in any order. A negative result means
        // not found, and the getters then return defaultValue.
        return attrIds.indexOf(getAttrStyleableID(context, attrNameStr))
    }

    @ColorInt
    fun getColor(attrNameStr: String?, @ColorInt defaultValue: Int): Int {
        val styleableIndex = getAttrStyleableIndex(attrNameStr)
        // A negative index falls back to the default. Otherwise TypedArray.getColor also uses the
        // default when the attribute has no value.
        return if (styleableIndex < 0) defaultValue
        else typedArray!!.getColor(styleableIndex, defaultValue)
    }

    fun getResourceId(attrNameStr: String?, defaultValue: Int): Int {
        val styleableIndex = getAttrStyleableIndex(attrNameStr)
        return if (styleableIndex < 0) defaultValue
        else typedArray!!.getResourceId(styleableIndex, defaultValue)
    }

    fun getDimension(attrNameStr: String?, defaultValue: Float): Float {
        val styleableIndex = getAttrStyleableIndex(attrNameStr)
        return if (styleableIndex < 0) defaultValue
        else typedArray!!.getDimension(styleableIndex, defaultValue)
    }

    open fun getInt(attrNameStr: String, defaultValue: Int): Int {
        val styleableIndex = getAttrStyleableIndex(attrNameStr)
        return if (styleableIndex < 0) defaultValue
        else typedArray!!.getInt(styleableIndex, defaultValue)
    }

}
