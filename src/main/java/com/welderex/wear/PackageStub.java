/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.welderex.wear;

class PackageStub {}
