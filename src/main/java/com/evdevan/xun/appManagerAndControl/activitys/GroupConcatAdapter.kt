/*
 * Turns a list of app groups into one ConcatAdapter in which each group adds a one-row header
 * adapter and, only when the group is expanded, an items adapter right after it. updateGroups
 * compares the new list with the one from the previous call; any difference in size, name or
 * expanded flag at a position tears down every child adapter and rebuilds them in list order.
 * Otherwise each group's apps are pushed into the existing items adapter found by group name.
 * currentGroups and adaptersMap hold that state between calls, and the init block fills the
 * adapter once from the constructor list.
 */
package com.evdevan.xun.appManagerAndControl.activitys

import android.content.Context
import androidx.recyclerview.widget.ConcatAdapter
import com.evdevan.xun.appManagerAndControl.beans.AppGroup
import com.evdevan.xun.appManagerAndControl.beans.WatchAppInfo

/**
 * 分组ConcatAdapter，管理多个分组的数据
 */
class GroupConcatAdapter(
    context: Context,
    groups: List<AppGroup>,
    private val onItemClick: (WatchAppInfo) -> Unit = {}
) {
    // 主ConcatAdapter
    private val concatAdapter = ConcatAdapter()

    // 存储每个分组的适配器映射
    private val adaptersMap = mutableMapOf<AppGroup, Pair<GroupHeaderAdapter, GroupItemsAdapter?>>()

    private val contextRef=context
    private val itemClick=onItemClick

    // 当前显示的分组
    private var currentGroups: List<AppGroup> = emptyList()

    // currentGroups is still empty here, so any non-empty list counts as a structural change and
    // builds every adapter; an empty list adds nothing.
    init {
        // 初始化
        updateGroups(groups)
    }

    // 检查分组结构是否变化
    private fun areGroupsStructurallyEqual(oldList: List<AppGroup>, newList: List<AppGroup>): Boolean {
        // Groups are compared by position, so the same groups in a different order also count as
        // changed; two empty lists compare equal.
        if (oldList.size != newList.size) return false

        for (i in oldList.indices) {
            val oldGroup = oldList[i]
            val newGroup = newList[i]

            if (oldGroup.groupName != newGroup.groupName ||
                oldGroup.expanded != newGroup.expanded) {
                return false
            }
        }
        return true
    }

    val adapter: ConcatAdapter get() {
        return concatAdapter
    }

    // 更新分组数据
    fun updateGroups(groups: List<AppGroup>) {
        // 检查分组结构是否变化（分组数量、名称、展开状态）
        val structureChanged = !areGroupsStructurallyEqual(currentGroups, groups)

        if (structureChanged) {
            // 结构变化，需要更新适配器
            // 移除所有旧适配器
            while (concatAdapter.adapters.isNotEmpty()) {
                // Always removes the first child until none remain, so the list being read never
                // shifts under a running index.
                concatAdapter.removeAdapter(concatAdapter.adapters[0])
            }
            adaptersMap.clear()

            // 添加新分组
            groups.forEach { group ->
                val headerAdapter = GroupHeaderAdapter(group)
                val itemsAdapter = if (group.expanded) {
                    GroupItemsAdapter(contextRef, group.apps,itemClick)
                } else {
                    null
                }

                // The items half of the pair is null for collapsed groups, which the update branch
                // relies on.
                adaptersMap[group] = headerAdapter to itemsAdapter

                concatAdapter.addAdapter(headerAdapter)
                itemsAdapter?.let { concatAdapter.addAdapter(it) }
            }
        } else {
            // 结构未变化，只更新每个组的item数据
            groups.forEach { group ->
                // 找到对应的旧分组（通过名称匹配）
                val existingEntry = adaptersMap.entries.find { it.key.groupName == group.groupName }

                // The first entry whose name matches is used; a group with no match gets no
                // update.
                if (existingEntry != null) {
                    val (_, itemsAdapter) = existingEntry.value
                    // Collapsed groups have no items adapter, so changes to their apps are dropped
                    // until a rebuild.
                    itemsAdapter?.updateItems(group.apps)
                }
            }
        }

        // 更新当前分组
        currentGroups = groups
    }
}
