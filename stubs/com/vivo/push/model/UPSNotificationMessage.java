// Stand-in for the vivo push SDK (com.vivo.push): a notification message (none arrive here).
package com.vivo.push.model;

public class UPSNotificationMessage {
}
