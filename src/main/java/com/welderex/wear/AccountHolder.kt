package com.welderex.wear

/**
 * The learning module's signed-in account (the row AuthDao stores) and the DAOs read for it.
 */
object AccountHolder {
    val accountHolderInstance: AccountHolder
        get() = this

    /** The stored account, or null when none is stored. */
    fun currentAccount(): AuthEntity? = AppDatabaseHolder.getAuthDao().getAuth()

    /** The stored account, or a signed-out one (uid "0", auth "-1"). */
    val current: AuthEntity
        get() = currentAccount() ?: AuthEntity(null, "0", "-1")

    val primaryDao: BookRepository2
        get() = AppDatabaseHolder.getBookRepository()

    val secondaryDao: HistoryRepository2
        get() = AppDatabaseHolder.getHistoryRepository()

    val thirdDao: UidServerTagDao
        get() = AppDatabaseHolder.getUidServerTagDao()
}
