/*
 * Lets the user pick a family-relation code for a watch contact and returns it to the caller as an
 * "attri" int, plus a "nickname" for custom relations, in a RESULT_OK intent. onCreate reads the
 * "isWholeBind" flag. When it is false, the screen resolves the watch from "watch_id" and fills
 * occupiedRelations from that watch's stored contact list; when it is true, the list stays empty
 * and only the title changes. The main grid is drawn by RelationAdapter: tapping attri 8 opens a
 * single-select dialog of further relations, 9 opens a text dialog for a custom name, and any
 * other item returns its code at once. Codes held by other contacts are dimmed and refused, except
 * the member's own current code.
 */
package com.evdevan.xun.familyMemberManager.version02.activitys

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Outline
import android.os.Build
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.welderex.wear.ToastUtil3
import com.evdevan.xun.R
import com.evdevan.xun.activitys.NormalAppCompatActivity
import com.evdevan.xun.beans.WatchData
import com.evdevan.xun.databinding.ActivityFamilyMemberRelationV2Binding
import com.evdevan.xun.familyMemberManager.version02.beans.GeneralMemberInfo
import com.evdevan.xun.utils.CloudBridgeUtil
import com.evdevan.xun.utils.LogUtil
import com.evdevan.xun.utils.StrUtil
import com.evdevan.xun.utils.ToastUtil
import com.brarovia.ui_component.dialog.XunPhoneEditDialog
import com.brarovia.ui_component.dialog.XunSingleSelectRightIconDialog

class FamilyMemberRelationV2Activity : NormalAppCompatActivity() {

    private lateinit var binding: ActivityFamilyMemberRelationV2Binding

    /**
     * Member being edited, read lazily from the "family_member_info" extra, using the typed
     * getParcelableExtra on API 33 and above. Its attribute, or -1 when absent, is the one code
     * the member may keep even if it appears in occupiedRelations.
     */
    private val memberInfo: GeneralMemberInfo? by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("family_member_info", GeneralMemberInfo::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra("family_member_info")
        }
    }

    /**
     * Resolved lazily on first access, which is the null check in onCreate. It is null when the
     * "watch_id" extra is missing or the current user's lookup finds nothing.
     */
    private val curWatch: WatchData? by lazy {
        val eid = intent.getStringExtra("watch_id")

        eid?.let {
            myApp.curUser.queryWatchDataByEid(it)
        }
    }

    private var isWholeBind: Boolean = false
    /**
     * Relation codes already used by other contacts of this watch. Only initData adds to it; the
     * adapter, the other-relation dialog and getNextCustomAttri read it.
     */
    private val occupiedRelations = ArrayList<Int>()

    /**
     * One selectable relation: the drawable, the shown label and the attri code sent back as the
     * result.
     */
    data class RelationItem(
        val avatarRes: Int,
        val name: String,
        val attri: Int
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFamilyMemberRelationV2Binding.inflate(layoutInflater)
        setContentView(binding.root)
        isWholeBind = intent.getBooleanExtra("isWholeBind", false)
        // In whole-bind mode no watch is needed and occupiedRelations stays empty, so every item
        // is enabled.
        if (!isWholeBind) {
            // Without a watch there is no contact list to check codes against, so the screen
            // closes before initView runs.
            if (curWatch == null) {
                finish()
                return
            }
            initData()
        } else {

            binding.titleText.text = getText(R.string.relationship_type)
        }

        initView()
    }

    private fun initData() {
        val myApp = this.myApp
        // The contact list is parsed from the JSON string stored under the watch eid followed by
        // "device_contact". The !! on the next line throws if the parse yields null.
        val contactList = CloudBridgeUtil.parseContactListFromJsonStr(myApp.getStringValue(curWatch!!.eid + "device_contact", null))
        contactList!!.forEach {
            // Contacts of type 2 are skipped, so their codes never block a choice.
            if (it.contactType != 2) {
                occupiedRelations.add(it.attri)
            }
        }
    }

    private fun initView() {
        binding.backButton.setOnClickListener { finish() }

        val mainRelations = getMainRelations()
        val adapter = RelationAdapter(this, mainRelations, occupiedRelations, memberInfo?.attribute ?: -1)
        binding.relationList.adapter = adapter

        // Codes 8 and 9 act as markers that open dialogs; every other code is returned directly.
        adapter.onItemClick = { relation ->
            when (relation.attri) {
                8 -> {
                    showOtherRelationDialog()
                }
                9 -> {
                    showCustomRelationDialog()
                }
                else -> {
                    finishWithResult(relation.attri)
                }
            }
        }
    }

    /**
     * Grid adapter that draws each relation with a round avatar and enforces the occupied-code
     * rule on tap. The host receives accepted taps through onItemClick.
     */
    class RelationAdapter(
        private val context: Context,
        private val relations: List<RelationItem>,
        private val occupied: List<Int>,
        private val currentAttri: Int
    ) : RecyclerView.Adapter<RelationAdapter.ViewHolder>() {

        var onItemClick: ((RelationItem) -> Unit)? = null

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(context).inflate(R.layout.element_item_member_manager_relation, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val relation = relations[position]
            holder.avatar.setImageResource(relation.avatarRes)
            holder.name.text = relation.name

            // Holders are reused, so the oval outline is recomputed after each new image is bound.
            holder.avatar.invalidateOutline()

            val isSpecialItem = relation.attri == 8 || relation.attri == 9
            // Example: with occupied = [2, 3] and currentAttri = 2, "mother" (2) stays enabled and
            // "father" (3) is dimmed. Items 8 and 9 are never dimmed because they open dialogs
            // rather than claim a code.
            val isDisabled = !isSpecialItem && occupied.contains(relation.attri) && relation.attri != currentAttri

            holder.itemView.alpha = if (isDisabled) 0.5f else 1.0f

            // Disabled items still take clicks so that the tap can show the "already exists" toast
            // instead of doing nothing.
            holder.itemView.setOnClickListener {
                if (!isDisabled) {
                    onItemClick?.invoke(relation)
                } else {

                    ToastUtil.show(this.context, this.context.getString(R.string.member_manager_contact_exit))
                }
            }
        }

        override fun getItemCount() = relations.size

        /**
         * Makes the avatar circular by clipping it to an oval outline that matches the view's
         * current size.
         */
        class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val avatar: ImageView = view.findViewById(R.id.contactIcon)
            val name: TextView = view.findViewById(R.id.layoutContactName)

            init {
                avatar.scaleType = ImageView.ScaleType.CENTER_CROP
                avatar.clipToOutline = true
                avatar.outlineProvider = object : ViewOutlineProvider() {
                    override fun getOutline(view: View, outline: Outline) {
                        outline.setOval(0, 0, view.width, view.height)
                    }
                }
                // The oval depends on width and height, which are 0 before the first layout, so
                // the outline is recomputed on every layout change.
                avatar.addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
                    avatar.invalidateOutline()
                }
            }
        }
    }

    /**
     * Order of the main grid. The last two entries carry the marker codes 9 (custom) and 8 (more)
     * that initView routes to dialogs.
     */
    private fun getMainRelations(): List<RelationItem> = listOf(
        RelationItem(R.drawable.icon_mumu_new, getString(R.string.grandma), 0),
        RelationItem(R.drawable.icon_nainai_new, getString(R.string.grandpa), 1),
        RelationItem(R.drawable.icon_waipo_new, getString(R.string.relation_maternal_grandmother), 20),
        RelationItem(R.drawable.icon_waigong_new, getString(R.string.relation_maternal_grandfather), 21),
        RelationItem(R.drawable.icon_mama_new, getString(R.string.mother), 2),
        RelationItem(R.drawable.icon_baba_new, getString(R.string.father), 3),
        RelationItem(R.drawable.icon_dage_new, getString(R.string.elder_brother), 4),
        RelationItem(R.drawable.icon_jiejie_new, getString(R.string.elder_sister), 5),
        RelationItem(R.drawable.icon_other_new, getString(R.string.relationship_custom), 9),
        RelationItem(R.drawable.vector_drawable_more_icon, getString(R.string.relationship_other), 8)
    )

    /**
     * Codes offered in the secondary dialog, each mapped back from its label after selection.
     */
    private fun getOtherRelations(): List<RelationItem> = listOf(
        RelationItem(R.drawable.icon_female_new, getString(R.string.relationship_other_paternal_taits), 8),
        RelationItem(R.drawable.icon_male_new, getString(R.string.relationship_other_paternal_taitan), 9),
        RelationItem(R.drawable.icon_female_new, getString(R.string.relationship_paternal_taitai), 10),
        RelationItem(R.drawable.icon_male_new, getString(R.string.relationship_paternal_taitan), 11),
        RelationItem(R.drawable.icon_female_new, getString(R.string.relationship_maternal_taitai), 12),
        RelationItem(R.drawable.icon_male_new, getString(R.string.relationship_maternal_taitan), 13),
        RelationItem(R.drawable.icon_female_new, getString(R.string.relationship_paternal_xiantai), 14),
        RelationItem(R.drawable.icon_male_new, getString(R.string.relationship_paternal_xiantan), 15),
        RelationItem(R.drawable.icon_female_new, getString(R.string.relationship_maternal_xiantai), 16),
        RelationItem(R.drawable.icon_male_new, getString(R.string.relationship_maternal_xiantan), 17),
        RelationItem(R.drawable.icon_mumu_new, getString(R.string.great_grandma), 18),
        RelationItem(R.drawable.icon_nainai_new, getString(R.string.great_grandpa), 19),
        RelationItem(R.drawable.icon_waipo_new, getString(R.string.relationship_other_maternal_taits), 22),
        RelationItem(R.drawable.icon_waigong_new, getString(R.string.relationship_other_maternal_taitan), 23)
    )

    private fun showOtherRelationDialog() {
        val relations = getOtherRelations()
        val currentAttri = memberInfo?.attribute ?: -1

        // The dialog reports choices by their text, so this map turns a label back into its code.
        // If two labels were equal, associate would keep the last one.
        val nameToAttriMap = relations.associate { it.name to it.attri }

        // The first option starts preselected, and no secondary text is shown.
        val options = relations.mapIndexed { index, relation ->
            XunSingleSelectRightIconDialog.SelectOption(
                relation.name,
                "",
                index == 0,
                false
            )
        }

        XunSingleSelectRightIconDialog(this).apply {
            setTitle(getString(R.string.relationship_other))
            setSubTitle("")
            setData(options)

            // Picking a taken code only warns and leaves the dialog open. Confirm repeats the same
            // check and finishes only when the code is free or is the member's own.
            setOnOptionSelectedListener { option ->
                val selectedAttri = nameToAttriMap[option.mainText]
                selectedAttri?.let { attri ->
                    if (occupiedRelations.contains(attri) && attri != currentAttri) {
                        ToastUtil3.showToast(this@FamilyMemberRelationV2Activity, getString(R.string.member_manager_contact_exit), 0)
                    }
                }
            }

            setOnConfirmListener { option ->
                val selectedAttri = nameToAttriMap[option.mainText]
                selectedAttri?.let { attri ->
                    if (occupiedRelations.contains(attri) && attri != currentAttri) {
                        ToastUtil3.showToast(this@FamilyMemberRelationV2Activity, getString(R.string.member_manager_contact_exit), 0)
                    } else {
                        finishWithResult(attri)
                    }
                }
            }

            setOnCancelListener { /* 取消回调 */ }
            setCanceledOnTouchOutside(false)
            show()
        }
    }

    // Custom relations take the first free attri value from 1000 upward.
    private fun getNextCustomAttri(): Int {
        // Example: if occupied holds 1000 and 1001, this returns 1002; with neither taken it
        // returns 1000.
        var attri = 1000
        while (occupiedRelations.contains(attri)) attri++
        return attri
    }

    private fun showCustomRelationDialog() {
        curWatch?.let {
            // For a watch whose isDevice102 is true and whose isControledByVersion check with
            // "T26" returns false, a toast is shown and the input dialog never opens.
            if (it.isDevice102 && !myApp.isControledByVersion(it, false, "T26")) {
                ToastUtil3.showToast(myApp, getString(R.string.deviceusernotadmintip), 0)
                return
            }
        }

        val title = getString(R.string.relationship_custom_title)
        // An attribute of 1000 or more means the member already has a custom relation, so its
        // nickname pre-fills the input; otherwise the input starts empty.
        val defValue = if ((memberInfo?.attribute ?: -1) >= 1000) memberInfo?.nickname else ""
        val Info = getString(R.string.relationship_custom)
        val curTitle = getString(R.string.bind_complete)

        val inputDialog = XunPhoneEditDialog(this, Info, title, null, true, 16f, curTitle, getString(R.string.cancel), inputType = InputType.TYPE_CLASS_TEXT)
        // The validator returns error text to show, or null to accept. More than 8 characters, or
        // non-empty text failing StrUtil.isNicknameValid, is rejected here. Empty text passes here
        // but is refused on confirm.
        inputDialog.setInputValidator {
            LogUtil.e("mInputDialog.setInputValidator text : $it text.length() : ${it.length}")
            if(it.length > 8) {
                return@setInputValidator getText(R.string.nickname_tip_exceed_limit).toString()
            }
            if(it.isNotEmpty() && !StrUtil.isNicknameValid(it)) {
                return@setInputValidator getText(R.string.nickname_tip_exceed_limit).toString()
            }
            null
        }

        inputDialog.setConfirmCallback { text ->
            val trimmed = text.trim()
            // Whitespace-only input trims to empty and keeps the dialog open with an error.
            if (trimmed.isEmpty()) {

                inputDialog.setErrorMessage(getString(R.string.nickname_tip_exceed_limit))
            } else {
                // An existing custom member keeps its code; a new custom relation takes the next
                // free code from 1000 upward.
                val attri = if ((memberInfo?.attribute ?: -1) >= 1000) memberInfo!!.attribute else getNextCustomAttri()
                val result = Intent().apply {
                    putExtra("nickname", trimmed)
                    putExtra("attri", attri)
                }
                // The result carries both the trimmed nickname and the code; the dialog is
                // dismissed before the activity finishes.
                setResult(Activity.RESULT_OK, result)

                inputDialog.dismiss()
                finish()
            }
        }
        if (!defValue.isNullOrEmpty()) inputDialog.setEditText(defValue)
        inputDialog.show()
    }

    /**
     * Sends the chosen code back and closes the screen. The nickname is added only when given;
     * both calls in this class pass the code alone.
     */
    private fun finishWithResult(attri: Int, nickname: String? = null) {
        val result = Intent().apply {
            putExtra("attri", attri)
            if (nickname != null) putExtra("nickname", nickname)
        }
        setResult(Activity.RESULT_OK, result)
        finish()
    }
}
