// Stand-in for the Juphoon cloud call SDK (com.juphoon.cloud): options of a login.
package com.juphoon.cloud;

public class LoginParam {
}
