/*
 * An empty FileProvider subclass, giving the app its own provider class for file URIs.
 */
package com.welderex.wear.resolver

import androidx.core.content.FileProvider

class WelderexFileProvider : FileProvider() {
}
