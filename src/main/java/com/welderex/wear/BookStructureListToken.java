/*
 * Subclass that captures ArrayList<BookStructureEntity> so Gson keeps the element type when
 * deserializing.
 */
package com.welderex.wear;

import com.google.gson.reflect.TypeToken;
import com.welderex.wear.pojo.BookStructureEntity;

import java.util.ArrayList;

public final class BookStructureListToken extends TypeToken<ArrayList<BookStructureEntity>> {
    BookStructureListToken() {
    }
}
