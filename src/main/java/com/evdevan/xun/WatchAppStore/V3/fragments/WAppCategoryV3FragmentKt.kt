/*
 * Bundle keys shared by newInstance and onCreate for the fragment's arguments.
 */
package com.evdevan.xun.WatchAppStore.V3.fragments

const val ARG_PARAM1 = "param1"
const val ARG_PARAM2 = "param2"
