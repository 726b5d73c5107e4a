/*
 * Supplies fixed resource data for a device-management agent: two arrays of event-name strings and
 * two XML strings that each hold a complete default DM tree, one for release and one for debug.
 * copyAst2Folder picks one tree by its flag and writes it as tree.xml. createConfigFile builds
 * key=value lines that name a result file, a hand-off directory and a package-path file under a
 * target folder, and writes them as dma_config.txt. Both writes go through writeText2File, which
 * replaces any existing file, encodes as UTF-8 by default and reports failure only through its
 * boolean result. Neither method creates the target folder, so the folder has to exist before
 * either is called.
 */
package com.cytedor.fota;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * Holds the event names exchanged with the SMM and the default DM tree data,
 * and writes the tree and the agent configuration file out to a folder.
 */
public class GmResData 
{
	private final static String LOG_TAG = "GmResData";

	/**
	 * Event names returned unchanged by getEvtsToSmm, in the order written here. Any caller that
	 * maps an array position to an event depends on that order, so entries should be appended at
	 * the end rather than inserted in the middle.
	 */
	String eventsToSmm[] = {
		"DMA_MSG_INT_SMM_STARTED", 		
		"DMA_MSG_LAWMO_LOCK_ENDED_FAILURE",
		"DMA_MSG_LAWMO_LOCK_ENDED_SUCCESS",
		"DMA_MSG_LAWMO_UNLOCK_ENDED_FAILURE",
		"DMA_MSG_LAWMO_UNLOCK_ENDED_SUCCESS",
		"DMA_MSG_LAWMO_WIPE_AGENT_ENDED_FAILURE",
		"DMA_MSG_NET_NIA",
		"DMA_MSG_NET_NOTIFICATION",
		"DMA_MSG_NET_NOTIF_REGIST",
		"DMA_MSG_NET_NOTIF_UNREGIST",
		"DMA_MSG_SCOMO_ACCEPT",
		"DMA_MSG_SCOMO_CANCEL",
		"DMA_MSG_SCOMO_POSTPONE",

		"DMA_MSG_DL_TIMESLOT_TIMEOUT",
		"DMA_MSG_SCOMO_NOTIFY_DL",
		"DMA_MSG_SESS_INITIATOR_USER_SCOMO",
		
		"DMA_MSG_SCOMO_DEVINIT_POLLING_ENABLE",		// enable device initiated polling.
		"DMA_MSG_SCOMO_DEVINIT_POLLING_DISABLE",	// disable device initiated polling.
		"DMA_MSG_SCOMO_DEVINIT_POLLING_CHANGE",		// new polling interval to set.
		
		"DMA_MSG_STS_MOBILE_DATA",
		"DMA_MSG_STS_POWERED",
		"DMA_MSG_PRODUCT_TYPE",
		"DMA_MSG_STS_ROAMING",
		"DMA_MSG_STS_VOICE_CALL_START",
		"DMA_MSG_STS_VOICE_CALL_STOP",
		"DMA_MSG_STS_WIFI",
		"DMA_MSG_STS_ROAMING",
		"DMA_MSG_STS_MOBILE_DATA",
		"DMA_MSG_TIMEOUT",
		"DMA_MSG_USER_ACCEPT",
		"DMA_MSG_USER_CANCEL",
		"DMA_MSG_AUTO_SELF_REG_INFO",
		"DMA_MSG_START_ENROLLMENT",
		"DMA_MSG_SCOMO_VERIFICATION_FAILURE",
		"DMA_MSG_SCOMO_INSTALL_CANNOT_PROCEED",
		"DMA_MSG_BATTERY_LEVEL",
		"DMA_MSG_SCOMO_SET_DL_TIMESLOT_DONE",
		"MSG_DESCMO_RESULT",

		"DMA_MSG_SCOMO_INSTALL_COMP_RESULT",
		"DMA_MSG_SCOMO_REMOVE_COMP_RESULT",
		"DMA_MSG_NET_GCM_FAILED"
	};

	/**
	 * Event names returned unchanged by getEvtsFromSmm. The same ordering rule applies as for
	 * eventsToSmm: the getter hands out this array exactly as declared, so positions shift for
	 * every later entry if one is inserted or removed.
	 */
	String eventsFromSmm[] = {
		"DMA_MSG_DM_ABORTED_UI",
		"DMA_MSG_DM_COMPLETED_UI",
		"DMA_MSG_DM_ERROR_UI",
		"DMA_MSG_DL_INST_ERROR_UI",
		"DMA_MSG_DM_STARTED_UI",
		"DMA_MSG_DNLD_FAILURE",
		"DMA_MSG_GCM_REGISTRATION_DATA",
		"DMA_MSG_GCM_UN_REGISTRATION_DATA",
		"DMA_MSG_LAWMO_LOCK_LAUNCH",
		"DMA_MSG_LAWMO_LOCK_RESULT_FAILURE",
		"DMA_MSG_LAWMO_LOCK_RESULT_SUCCESS",
		"DMA_MSG_LAWMO_UNLOCK_LAUNCH",
		"DMA_MSG_LAWMO_UNLOCK_RESULT_FAILURE",
		"DMA_MSG_LAWMO_UNLOCK_RESULT_SUCCESS",
		"DMA_MSG_LAWMO_WIPE_AGENT_LAUNCH",
		"DMA_MSG_LAWMO_WIPE_RESULT_FAILURE",
		"DMA_MSG_LAWMO_WIPE_RESULT_NOT_PERFORMED",
		"DMA_MSG_LAWMO_WIPE_RESULT_SUCCESS",

		"DMA_MSG_SCOMO_DEVINIT_SET_POLLING_ALARM",
		"DMA_MSG_SCOMO_DL_CANCELED_UI",
		"DMA_MSG_SCOMO_DL_CONFIRM_UI",
		"DMA_MSG_SCOMO_DL_INIT",
		"DMA_MSG_SCOMO_DL_PROGRESS",
		"DMA_MSG_SCOMO_DL_SUSPEND_UI",
		"DMA_MSG_SCOMO_DL_SUSPEND_UI_FROM_ICON",
		"DMA_MSG_SCOMO_INS_CONFIRM_UI",
		"DMA_MSG_SCOMO_INS_CHARGE_BATTERY_UI",
		"DMA_MSG_SCOMO_POSTPONE_STATUS_UI",
		"DMA_MSG_SCOMO_INSTALL_DONE",
		"DMA_MSG_SCOMO_INSTALL_PROGRESS_UI",
		"DMA_MSG_SCOMO_NOTIFY_DL_UI",
		"DMA_MSG_SCOMO_REBOOT_REQUEST",

		"DMA_MSG_SET_DL_COMPLETED_ICON",
		"DMA_MSG_UI_ALERT",
		"DMA_MSG_USER_SESSION_TRIGGERED",

		"DMA_MSG_GET_BATTERY_LEVEL",
		"DMA_MSG_SCOMO_SET_DL_TIMESLOT",

		"MSG_DESCMO_SET_PASSWORD",
		"MSG_DESCMO_USER_INTERACTION_TIMEOUT",

		"DMA_MSG_SCOMO_INSTALL_COMP_REQUEST",
		"DMA_MSG_SCOMO_REMOVE_COMP_REQUEST",
		"DMA_MSG_SCOMO_CANCEL_COMP_REQUEST",
		"DMA_MSG_ENROLL_PUT_BOOKMARK",
		"DMA_MSG_ENROLL_REMOVE_BOOKMARK",
		"DMA_MSG_SCOMO_FLOW_END_UI"
	};

	/**
	 * Release tree, written by copyAst2Folder when debug is false. It is XML, so a '&' inside any
	 * value or acl must stay escaped as &amp;, as in the acl entries; a bare '&' or '<' would
	 * leave tree.xml unparsable. It differs from treeDebugData only in the DMAcc account name, the
	 * server Addr and BootupPollingInterval (0 here, 50 there), so an edit to any other node has
	 * to be made in both strings.
	 */
	String treeData = "<rdmtree><version>1.02</version><node><name>.</name><permanent /><add /><get /><replace /><acl>Replace=*&amp;Add=*&amp;Delete=*&amp;Get=*&amp;Exec=*</acl>"+
	"<node><name>Ext</name><get /><leaf><name>LastSessionID</name><value>30</value></leaf>"+
	"<leaf><name>MinServerAuth</name><get /><format>chr</format><value>BASIC</value></leaf>"+
	"<node><name>RenbeVex</name><node><name>DevSettings</name><get /><acl>Add=*&amp;Delete=*&amp;Exec=*&amp;Get=*&amp;Replace=*</acl><node><name>Config</name><exec /><get /><leaf><name>PkgURL</name><get /><replace /><type>text/plain</type><format>chr</format><value>http://update-package-location</value></leaf></node>"+
	"</node><node><name>Notification</name><add /><exec /><delete /><get /><replace /></node><leaf><name>WiFiOnly</name><get /><replace /><type>text/plain</type><format>chr</format><value>0</value></leaf>"+
	"<leaf><name>CriticalUpdate</name><get /><replace /><type>text/plain</type><format>chr</format><value>1</value></leaf>"+
	"<leaf><name>SilentInstall</name><get /><replace /><type>text/plain</type><format>chr</format><value>0</value></leaf>"+
	"<leaf><name>ReserveDownloadTime</name><get /><replace /><type>text/plain</type><format>chr</format><value>00:00-23:59</value></leaf>"+
	"<leaf><name>UpdateDateTime</name><get /><replace /><type>text/plain</type><format>chr</format><value>2013.02.20T10:46-2013.03.13T10:46</value></leaf>"+
	"<leaf><name>BootupPollingInterval</name><get /><replace /><type>text/plain</type><format>int</format><value>0</value></leaf>"+
	"<leaf><name>PollingIntervalInHours</name><get /><replace /><type>text/plain</type><format>int</format><value>168</value></leaf>"+
	"<leaf><name>RecoveryPollingInterval</name><get /><replace /><type>text/plain</type><format>int</format><value>2</value></leaf>"+
	"<leaf><name>UserInteractionTimeoutInterval</name><get /><replace /><type>text/plain</type><format>int</format><value>1440</value></leaf>"+
	"<leaf><name>PostponePeriod</name><get /><replace /><type>text/plain</type><format>int</format><value>60</value></leaf>"+
	"<leaf><name>PostponeMaxTimes</name><get /><replace /><type>text/plain</type><format>int</format><value>3</value></leaf>"+
	"</node></node><node><name>LAWMO</name><get /><acl>Add=*&amp;Delete=*&amp;Exec=*&amp;Get=*&amp;Replace=*</acl>"+
	"<leaf><name>State</name><get /><format>int</format><value>10</value></leaf>"+
	"<node><name>AvailableWipeList</name><add /><delete /><get /><replace /><node><name>x1</name><add /><delete /><get /><replace /><leaf><name>ListItemName</name><get /><format>chr</format><value>namex1</value></leaf>"+
	"<leaf><name>ToBeWiped</name><get /><format>bool</format><value>true</value></leaf></node>"+
	"<node><name>x2</name><add /><delete /><get /><replace /><leaf><name>ListItemName</name><get /><format>chr</format><value>namex2</value></leaf>"+
	"<leaf><name>ToBeWiped</name><get /><format>bool</format><value>false</value></leaf></node>"+
	"<node><name>x3</name><add /><delete /><get /><replace /><leaf><name>ListItemName</name><get /><format>chr</format><value>namex3</value></leaf>"+
	"<leaf><name>ToBeWiped</name><get /><format>bool</format><value>false</value></leaf></node>"+
	"</node><node><name>LAWMOConfig</name><add /><copy /><delete /><get /><replace /><leaf><name>NotifyUser</name><get /><format>bool</format><value>true</value></leaf>"+
	"</node>"+
	"<node><name>Operations</name><add /><copy /><delete /><exec /><get /><replace /><leaf><name>FullyLock</name><exec /></leaf><leaf><name>PartiallyLock</name><exec /></leaf>"+
	"<leaf><name>UnLock</name><exec /></leaf><leaf><name>FactoryReset</name><exec /></leaf>"+
	"<leaf><name>Wipe</name><exec /></leaf>"+
	"</node><node><name>Ext</name><add /><copy /><delete /><get /><replace /></node></node>"+
	"<node><name>FUMO</name><add /><exec /><get /><replace /><acl>Add=*&amp;Delete=*&amp;Exec=*&amp;Get=*&amp;Replace=*</acl><type>urn:oma:mo:oma-fumo:1.0</type><leaf><name>State</name><get /><replace /><format>int</format><value>10</value></leaf>"+
	"<node><name>DownloadAndUpdate</name><exec /><get /><leaf><name>PkgURL</name><get /><replace /><type>text/plain</type><format>chr</format><value>http://update-package-location</value></leaf></node><node><name>Update</name><exec /><get /><replace /><leaf><name>PkgData</name><get /><replace /><format>bin</format></leaf></node><node><name>Download</name><exec /><get /><leaf><name>PkgURL</name><get /><replace /><format>chr</format><value>http://update-package-location</value></leaf></node><leaf><name>PkgVersion</name><get /><replace /><format>chr</format><value>8</value></leaf><leaf><name>PkgName</name><get /><replace /><format>chr</format><value>1.1 to 1.8</value></leaf></node>"+
	"<node><name>SCOMO</name><add /><copy /><delete /><exec /><get /><replace /><acl>Add=*&amp;Delete=*&amp;Exec=*&amp;Get=*&amp;Replace=*</acl><type>urn:oma:mo:oma-scomo:1.0</type><node><name>Ext</name><get /><node><name>RenbeVex</name><leaf><name>FullInventory</name><get /><replace /></leaf><leaf><name>InventoryFields</name><get /><replace /><value>Version</value></leaf></node></node>"+
	"<node><name>Inventory</name><add /><copy /><delete /><exec /><get /><replace /><node><name>Deployed</name><add /><copy /><delete /><exec />"+
	"<get /><replace /></node></node>"+
	"<node><name>Download</name><add /><get /><replace /><node><name>RB_DP</name><get /><replace /><acl>Add=*&amp;Delete=*&amp;Exec=*&amp;Get=*&amp;Replace=*</acl><leaf><name>Status</name><get /><replace /><format>int</format><value>10</value></leaf><leaf><name>PkgURL</name><get /><replace /><type>text/plain</type><format>chr</format><value>http://update-package-location</value></leaf><leaf><name>PkgID</name><get /><replace /><format>chr</format><value>RB_DP</value></leaf><node><name>Operations</name>"+
	"<exec /><get /><replace /><node><name>Download</name><add /><copy /><delete /><exec /><get /><replace /></node><node><name>DownloadInstall</name><add /><copy /><delete /><exec /><get /><replace /></node><node><name>DownloadInstallInactive</name><add /><copy /><delete /><exec /><get /><replace /></node></node></node>"+
	"</node></node><node><name>DMAcc</name><permanent /><get /><node><name>callup</name><add /><copy /><delete /><get /><replace /><leaf><name>SenderId</name><copy /><delete /><get /><replace /><value></value></leaf><node><name>AppAddr</name><add /><copy /><delete /><get /><replace /><node><name>APPSRV</name>"+
	"<add /><copy /><delete /><get /><replace /><leaf><name>Addr</name><copy /><delete /><get /><replace /><value>http://primary-server.example/dm</value></leaf><node><name>Port</name><add /><copy /><delete /><get /><replace /><node><name>Port</name><add /><copy /><delete /><get /><replace /><leaf><name>PortNbr</name><copy /><delete /><get /><replace /><value>80</value></leaf></node></node><leaf><name>AddrType</name><copy /><delete /><get /><replace /><value>URI</value></leaf>"+
	"</node></node><node><name>AppAuth</name><add /><copy /><delete /><get /><replace /><node><name>APPSRV</name><add /><copy /><delete /><get /><replace /><leaf><name>AAuthData</name><replace /><format>bin</format><value>Kr6iXv2txMeH50s8XDFeUQ==</value></leaf><leaf><name>AAuthSecret</name><replace /><value>AAUTH_SECRET_PLACEHOLDER</value></leaf><leaf><name>AAuthType</name><copy /><delete /><get /><replace /><value>BASIC</value></leaf><leaf><name>AAuthName</name><copy />"+
	"<delete /><get /><replace /><value>callup</value></leaf><leaf><name>AAuthLevel</name><copy /><delete /><get /><replace /><value>SRVCRED</value></leaf></node><node><name>CLIENT</name><add /><copy /><delete /><get /><replace /><leaf><name>AAuthData</name><replace /><format>bin</format><value>elJ6UDFVd1ZnQ2ppdVR6Tg==</value></leaf><leaf><name>AAuthSecret</name><replace /><value>AAUTH_SECRET_PLACEHOLDER</value></leaf><leaf><name>AAuthType</name><copy /><delete /><get /><replace /><value>BASIC</value></leaf><leaf><name>AAuthName</name><copy /><delete /><get /><replace /><value>callup</value></leaf><leaf><name>AAuthLevel</name><copy /><delete /><get /><replace /><value>CLCRED</value></leaf></node></node><leaf><name>Name</name><copy /><delete /><get /><replace /><value>callup</value></leaf><leaf><name>ServerID</name><copy /><delete /><get /><replace /><value>callup</value></leaf></node></node>"+
	"<node><name>DevDetail</name><get /><node><name>URI</name><get /><leaf><name>MaxSegLen</name><get /><format>chr</format><value>31</value></leaf><leaf><name>MaxTotLen</name><get /><format>chr</format><value>255</value></leaf><leaf><name>MaxDepth</name><get /><format>chr</format><value>16</value></leaf></node><leaf><name>SwV</name><get /><format>chr</format></leaf><leaf><name>OEM</name><get /><format>chr</format><value>manufacturer</value></leaf><leaf><name>LrgObj</name><get /><format>chr</format><value>true</value></leaf><leaf><name>HwV</name><get /><format>chr</format><value>ARMxxxx</value></leaf><leaf><name>FwV</name><get /><format>chr</format></leaf><leaf><name>DevTyp</name><get /><format>chr</format><value>Device</value></leaf><node><name>Ext</name><add /><get /><node><name>RenbeVex</name><get /><leaf><name>RecoveryType</name>"+
	"<get /><replace /><format>chr</format><value>RB</value></leaf></node></node></node><node><name>DevInfo</name><get /><leaf><name>Lang</name><get /><format>chr</format><value>EN</value></leaf><leaf><name>DmV</name><get /><format>chr</format></leaf><leaf><name>Mod</name><get /><format>chr</format><value></value></leaf><leaf><name>Man</name><get /><format>chr</format><value></value></leaf>"+
	"<leaf><name>DevId</name><get /><format>chr</format><value>IMEI: 123123123123</value></leaf>"+
	"<node><name>Ext</name><get /><node><name>RenbeVex</name><get /><node><name>Checksum</name><add /><copy /><delete /><get /><replace /><leaf><name>InvChecksum</name><copy /><delete /><get /><replace /><format>chr</format></leaf><leaf><name>DMChecksum</name><copy /><delete /><get /><replace /><format>chr</format></leaf><leaf><name>PropChecksum</name><copy /><delete /><get /><replace /><format>chr</format></leaf></node><leaf><name>DomainName</name><get /><replace /><format>chr</format><value>SERVICE</value></leaf><leaf><name>DomainPIN</name><get /><replace /><format>chr</format><value>190800</value></leaf></node></node></node></node></rdmtree>";

	/*-----------------------------------------------------------------------------
	DEBUG ast tree
	-----------------------------------------------------------------------------*/	
	String treeDebugData="<rdmtree><version>1.02</version><node><name>.</name><permanent/><add/><get/><replace/><acl>Replace=*&amp;Add=*&amp;Delete=*&amp;Get=*&amp;Exec=*</acl><node><name>Ext</name><get/><leaf><name>LastSessionID</name><value>30</value></leaf><leaf><name>MinServerAuth</name><get/><format>chr</format><value>BASIC</value></leaf><node><name>RedBend</name><node><name>DevSettings</name><get/><acl>Add=*&amp;Delete=*&amp;Exec=*&amp;Get=*&amp;Replace=*</acl><node><name>Config</name><exec/><get/><leaf><name>PkgURL</name><get/><replace/><type>text/plain</type><format>chr</format><value>http://update-package-location</value></leaf></node></node><node><name>Notification</name><add/><exec/><delete/><get/><replace/></node><leaf><name>WiFiOnly</name><get/><replace/><type>text/plain</type><format>chr</format><value>0</value></leaf>"+
	"<leaf><name>CriticalUpdate</name><get/><replace/><type>text/plain</type><format>chr</format><value>1</value></leaf><leaf><name>SilentInstall</name><get/><replace/><type>text/plain</type><format>chr</format><value>0</value></leaf><leaf><name>ReserveDownloadTime</name><get/><replace/><type>text/plain</type><format>chr</format><value>00:00-23:59</value></leaf><leaf><name>UpdateDateTime</name><get/><replace/><type>text/plain</type><format>chr</format><value>2013.02.20T10:46-2013.03.13T10:46</value></leaf>"+
	"<leaf><name>BootupPollingInterval</name><get/><replace/><type>text/plain</type><format>int</format><value>50</value></leaf>"+
	"<leaf><name>PollingIntervalInHours</name><get/><replace/><type>text/plain</type><format>int</format><value>168</value></leaf><leaf><name>RecoveryPollingInterval</name><get/><replace/><type>text/plain</type><format>int</format><value>2</value></leaf><leaf><name>UserInteractionTimeoutInterval</name><get/><replace/><type>text/plain</type><format>int</format><value>1440</value></leaf><leaf><name>PostponePeriod</name><get/><replace/><type>text/plain</type><format>int</format><value>60</value></leaf><leaf><name>PostponeMaxTimes</name><get/><replace/><type>text/plain</type><format>int</format><value>3</value></leaf></node>"+
	"\t</node><node><name>LAWMO</name><get/><acl>Add=*&amp;Delete=*&amp;Exec=*&amp;Get=*&amp;Replace=*</acl><leaf><name>State</name><get/><format>int</format><value>10</value></leaf><node><name>AvailableWipeList</name><add/><delete/><get/><replace/><node><name>x1</name><add/><delete/><get/><replace/><leaf><name>ListItemName</name><get/><format>chr</format><value>namex1</value></leaf><leaf><name>ToBeWiped</name><get/><format>bool</format><value>true</value></leaf>"+
	"</node><node><name>x2</name><add/><delete/><get/><replace/><leaf><name>ListItemName</name><get/><format>chr</format><value>namex2</value></leaf><leaf><name>ToBeWiped</name><get/><format>bool</format><value>false</value></leaf></node><node><name>x3</name><add/><delete/><get/><replace/><leaf><name>ListItemName</name><get/><format>chr</format><value>namex3</value></leaf><leaf><name>ToBeWiped</name><get/><format>bool</format><value>false</value></leaf></node></node><node><name>LAWMOConfig</name><add/><copy/><delete/><get/><replace/><leaf><name>NotifyUser</name><get/><format>bool</format><value>true</value></leaf></node><node><name>Operations</name><add/><copy/><delete/><exec/><get/><replace/><leaf><name>FullyLock</name><exec/></leaf><leaf><name>PartiallyLock</name><exec/></leaf><leaf><name>UnLock</name><exec/></leaf><leaf><name>FactoryReset</name><exec/></leaf><leaf><name>Wipe</name><exec/></leaf></node><node><name>Ext</name><add/><copy/><delete/><get/><replace/></node></node><node><name>FUMO</name><add/><exec/><get/><replace/><acl>Add=*&amp;Delete=*&amp;Exec=*&amp;Get=*&amp;Replace=*</acl><type>urn:oma:mo:oma-fumo:1.0</type><leaf><name>State</name><get/><replace/><format>int</format><value>10</value></leaf><node><name>DownloadAndUpdate</name><exec/><get/><leaf><name>PkgURL</name><get/><replace/><type>text/plain</type><format>chr</format><value>http://update-package-location</value></leaf></node><node><name>Update</name><exec/><get/><replace/><leaf><name>PkgData</name><get/><replace/><format>bin</format></leaf></node><node><name>Download</name><exec/><get/><leaf><name>PkgURL</name><get/><replace/><format>chr</format><value>http://update-package-location</value></leaf></node><leaf><name>PkgVersion</name><get/><replace/><format>chr</format><value>8</value></leaf><leaf><name>PkgName</name><get/><replace/><format>chr</format><value>1.1 to 1.8</value></leaf></node>"+
	"<node><name>SCOMO</name><add/><copy/><delete/><exec/><get/><replace/><acl>Add=*&amp;Delete=*&amp;Exec=*&amp;Get=*&amp;Replace=*</acl><type>urn:oma:mo:oma-scomo:1.0</type><node><name>Ext</name><get/><node><name>RedBend</name><leaf><name>FullInventory</name><get/><replace/></leaf><leaf><name>InventoryFields</name><get/><replace/><value>Version</value></leaf></node></node><node><name>Inventory</name><add/><copy/><delete/><exec/><get/><replace/><node><name>Deployed</name><add/><copy/><delete/><exec/><get/><replace/>"+
	"        </node></node><node><name>Download</name><add/><get/><replace/><node><name>RB_DP</name><get/><replace/><acl>Add=*&amp;Delete=*&amp;Exec=*&amp;Get=*&amp;Replace=*</acl><leaf><name>Status</name><get/><replace/><format>int</format><value>10</value></leaf><leaf><name>PkgURL</name><get/><replace/><type>text/plain</type><format>chr</format><value>http://update-package-location</value></leaf><leaf><name>PkgID</name><get/><replace/><format>chr</format><value>RB_DP</value></leaf><node><name>Operations</name><exec/><get/><replace/>"+
	"<node><name>Download</name><add/><copy/><delete/><exec/><get/><replace/></node><node><name>DownloadInstall</name><add/><copy/><delete/><exec/><get/><replace/></node><node><name>DownloadInstallInactive</name><add/><copy/><delete/><exec/><get/><replace/></node></node></node>      </node>"+
	"    </node><node><name>DMAcc</name><permanent/><get/><node><name>callupGMT</name><add/><copy/><delete/><get/><replace/><leaf><name>SenderId</name><copy/><delete/><get/><replace/><value></value></leaf><node><name>AppAddr</name><add/><copy/><delete/><get/><replace/><node><name>APPSRV</name><add/><copy/><delete/><get/><replace/><leaf><name>Addr</name><copy/><delete/><get/><replace/><value>http://test-server.example/dm</value></leaf><node><name>Port</name><add/><copy/><delete/><get/><replace/><node><name>Port</name><add/><copy/><delete/><get/><replace/><leaf><name>PortNbr</name><copy/><delete/><get/><replace/><value>80</value></leaf></node>"+
	"</node><leaf><name>AddrType</name><copy/><delete/><get/><replace/><value>URI</value></leaf></node></node><node><name>AppAuth</name><add/><copy/><delete/><get/><replace/><node><name>APPSRV</name><add/><copy/><delete/><get/><replace/><leaf><name>AAuthData</name><replace/><format>bin</format><value>Kr6iXv2txMeH50s8XDFeUQ==</value></leaf><leaf><name>AAuthSecret</name><replace/><value>AAUTH_SECRET_PLACEHOLDER</value></leaf><leaf><name>AAuthType</name><copy/><delete/><get/><replace/><value>BASIC</value></leaf><leaf><name>AAuthName</name><copy/><delete/><get/><replace/><value>callupGMT</value></leaf><leaf><name>AAuthLevel</name><copy/><delete/><get/><replace/><value>SRVCRED</value></leaf></node><node><name>CLIENT</name><add/><copy/><delete/><get/><replace/><leaf><name>AAuthData</name><replace/><format>bin</format><value>elJ6UDFVd1ZnQ2ppdVR6Tg==</value></leaf><leaf><name>AAuthSecret</name><replace/><value>AAUTH_SECRET_PLACEHOLDER</value></leaf><leaf><name>AAuthType</name><copy/><delete/><get/><replace/><value>BASIC</value></leaf><leaf><name>AAuthName</name><copy/><delete/><get/><replace/><value>callupGMT</value></leaf><leaf><name>AAuthLevel</name><copy/><delete/><get/><replace/><value>CLCRED</value></leaf></node></node><leaf><name>Name</name><copy/><delete/><get/><replace/><value>callupGMT</value></leaf><leaf><name>ServerID</name><copy/><delete/><get/><replace/><value>callupGMT</value></leaf></node></node>"+
	"<node><name>DevDetail</name><get/><node><name>URI</name><get/><leaf><name>MaxSegLen</name><get/><format>chr</format><value>31</value></leaf><leaf><name>MaxTotLen</name><get/><format>chr</format><value>255</value></leaf><leaf><name>MaxDepth</name><get/><format>chr</format><value>16</value></leaf></node><leaf><name>SwV</name><get/><format>chr</format></leaf><leaf><name>OEM</name><get/><format>chr</format><value>manufacturer</value></leaf><leaf><name>LrgObj</name><get/><format>chr</format><value>true</value></leaf><leaf><name>HwV</name><get/><format>chr</format><value>ARMxxxx</value></leaf><leaf><name>FwV</name><get/><format>chr</format></leaf><leaf><name>DevTyp</name><get/><format>chr</format><value>Device</value></leaf><node><name>Ext</name><add/><get/><node><name>RedBend</name><get/><leaf><name>RecoveryType</name><get/>"+
	"<replace/><format>chr</format><value>RB</value></leaf></node></node></node><node><name>DevInfo</name><get/><leaf><name>Lang</name><get/><format>chr</format><value>EN</value></leaf><leaf><name>DmV</name><get/><format>chr</format></leaf><leaf><name>Mod</name><get/><format>chr</format><value></value></leaf>"+
	"    <leaf><name>Man</name><get/><format>chr</format><value></value></leaf><leaf><name>DevId</name><get/><format>chr</format><value>IMEI: 123123123123</value></leaf>"+
	"<node><name>Ext</name><get/><node><name>RedBend</name><get/>"+ 
	" <node><name>Checksum</name><add/><copy/><delete/><get/><replace/><leaf><name>InvChecksum</name><copy/><delete/><get/><replace/><format>chr</format></leaf><leaf><name>DMChecksum</name><copy/><delete/><get/><replace/><format>chr</format></leaf><leaf><name>PropChecksum</name><copy/><delete/><get/><replace/><format>chr</format></leaf>"+
	"</node><leaf><name>DomainName</name><get/><replace/><format>chr</format><value>SERVICE</value></leaf><leaf><name>DomainPIN</name><get/><replace/><format>chr</format><value>190800</value></leaf></node></node></node></node></rdmtree>";
	
	/**
	 * Writes text to logfile as one encoded block and returns true only if both the write and the
	 * close completed without an exception. Every exception is caught inside, so callers never see
	 * one and must rely on the boolean. Both copyAst2Folder and createConfigFile pass null for
	 * charSet, so in practice they always write UTF-8.
	 */
	private boolean writeText2File(File logfile, String text, String charSet) 
	{
		// The old file is removed before text is checked for null, so a call with null text still
		// deletes an existing file and then returns false. The delete result is not checked
		// because opening a FileOutputStream on an existing file truncates it anyway.
		if(logfile.exists()) logfile.delete();
		// Starts false and is set true at only one point, after write and close, so every early
		// exit and every catch branch leaves it false.
		boolean result=false;
		// Only null is rejected. An empty string passes this check and produces a zero-byte file
		// with result true.
		if(null==text)return result;
		// Declared outside the try so the finally block can still reach the stream when it opened
		// but a later step threw.
		FileOutputStream out=null;
		try 
		{
			// Opening creates the file. This throws FileNotFoundException when the parent folder
			// is missing, the path names a directory, or the file cannot be opened for writing; in
			// those cases out stays null and the finally block has nothing to close.
			out=new FileOutputStream(logfile);
			// The whole string is encoded in memory and written in a single call. A null charSet
			// falls back to UTF-8, so a character such as "é" becomes two bytes. An unknown
			// charset name throws UnsupportedEncodingException after the open, which leaves an
			// empty file on disk and a false result.
			out.write(text.getBytes((null==charSet)?"UTF-8":charSet));
			// Closing inside the try means an IOException raised by close also leads to false, so
			// a file whose final bytes may not have reached the disk is not reported as written.
			out.close();
			// Reached only when encoding, writing and closing all returned normally.
			result=true;
		}
		catch (FileNotFoundException e1) 
		{
			// Missing folder or unopenable path. The message is read but not kept, so the false
			// return is the only trace of this failure.
			e1.getMessage();
		}
		catch (UnsupportedEncodingException e) 
		{
			// The charSet name is not supported by the platform. Only a non-null charSet can reach
			// this branch, because null is replaced by UTF-8.
			e.getMessage();
		}
		catch (IOException e) 
		{
			// A write or close error. Part of the text may already be in the file, so a false
			// result can still leave a truncated file behind.
			e.getMessage();
		}
		finally
		{
			// Runs on every path. After a normal close it closes a stream that is already closed,
			// which Closeable defines as having no effect. After a failed write it releases the
			// file handle. An exception here is swallowed and does not change result.
			if(out!=null) try { out.close(); } catch (IOException e) { e.getMessage(); }
		}
		// True means the full encoded text was written and the stream closed without error. False
		// covers null text and every caught exception alike.
		return result;
	}
	
	/**
	 * Writes the DM tree (debug or release variant) as tree.xml into the given folder.
	 */
	public void copyAst2Folder(File dstDir, boolean debug)
	{
		// The file name is fixed, so each call replaces the tree.xml already in dstDir. dstDir
		// itself is not created here; if it does not exist, the open fails inside writeText2File
		// and nothing is written.
		File dstAstFile=new File(dstDir, "tree.xml");
		// The flag only chooses which string is written; both go out as UTF-8. The boolean from
		// writeText2File is dropped, so this method cannot tell its caller whether tree.xml exists
		// afterwards. When the earlier delete succeeded, a failed write leaves no tree.xml or a
		// partial one rather than the previous file.
		if(debug) writeText2File(dstAstFile, treeDebugData, null);
		else writeText2File(dstAstFile, treeData, null);
	}

	/**
	 * Builds five newline-terminated key=value lines, writes them to dma_config.txt in destDir and
	 * returns that file's absolute path, or null when the write fails. The three path values come
	 * from destDir. For destDir "/data/fota" the result path is "/data/fota/result", the hand-off
	 * directory is "/data/fota/workdir" and the package path file is "/data/fota/dp". The two
	 * resume values are fixed text.
	 */
	public String createConfigFile(File destDir)
	{
		// The config file sits directly in destDir next to the paths it names, and it replaces any
		// earlier dma_config.txt there.
		File cfgFile=new File(destDir, "dma_config.txt");
		// Only path strings are derived; none of result, workdir or dp is created here.
		// getAbsolutePath resolves a relative destDir against the process working directory, so
		// destDir "fota" with working directory "/data" still yields "/data/fota/result".
		String resultFileName = new File(destDir, "result").getAbsolutePath();
		// The hand-off directory path is built the same way and also not created. Whatever reads
		// handoff_dir gets a path that may not exist yet.
		String workDir = new File(destDir, "workdir").getAbsolutePath();
		// Path of the file named by dp_path_file, again only computed and not created.
		String dpFileName = new File(destDir, "dp").getAbsolutePath();
		
		// The lines are assembled in memory before anything touches the disk, so a failed write
		// never leaves a config file with only some of its keys.
		StringBuilder sb = new StringBuilder();
		// Each key is followed directly by "=" and its value with no spaces. The values are
		// appended exactly as getAbsolutePath returned them, with no quoting or escaping.
		sb.append("ua_result_file=");
		sb.append(resultFileName);
		// Each entry ends in a bare "\n", not the platform line separator, so the file has the
		// same bytes on every platform.
		sb.append("\n");
		
		// Key for the hand-off directory path built from "workdir" above.
		sb.append("handoff_dir=");
		sb.append(workDir);
		sb.append("\n");
		
		// Key for the path built from "dp" above.
		sb.append("dp_path_file=");
		sb.append(dpFileName);
		sb.append("\n");
		
		// Both resume settings are written as the constant 0 on every call; destDir has no effect
		// on them.
		sb.append("dl_resume_timeout=0\n");
		sb.append("dl_resume_max_counter=0\n");
		
		// Passing null selects UTF-8 inside writeText2File. An existing dma_config.txt is deleted
		// first, so a failed write can leave no config file at all.
		boolean ret= writeText2File(cfgFile, sb.toString(), null);
		// Callers must check for null before using the returned path. A non-null value is the
		// absolute path of the file just written, for example "/data/fota/dma_config.txt".
		return (ret)?cfgFile.getAbsolutePath():null;
	}
	
	/**
	 * Returns the eventsFromSmm field itself, not a copy, so every caller shares one array and any
	 * change a caller makes to an element is seen by later calls.
	 */
	public String[] getEvtsFromSmm() {
		return eventsFromSmm;
	}

	/**
	 * Returns the eventsToSmm field itself, not a copy, with the same shared-array behaviour as
	 * getEvtsFromSmm; the order of its entries is the order declared in the field.
	 */
	public String[] getEvtsToSmm() {
		return eventsToSmm;
	}
}
