/*
 * Implements ApiCacheDao against Room by wrapping each operation in a Callable handed to f_2 along
 * with the database. The insert, delete-by-key and clear-all SQL are set up once in the
 * constructor and reused. Each write runs between the step marked as opening a transaction and a
 * finally call to __db.h(). Lookups borrow a query object from a locked shared pool, or make a new
 * one, then bind the key and read at most one row into an ApiCacheEntity.
 */
package cn.com.teldadex.baoyuan.data.local.entity

import android.database.Cursor
import android.os.CancellationSignal

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.f_2

import java.util.TreeMap
import java.util.concurrent.Callable

import p5.a_2
import p5.e_2

@Suppress(names = ["ktlint:standard:max-line-length"])
public class ApiCacheDao_Impl(
  __db: RoomDatabase,
) : ApiCacheDao {
  private val __db: RoomDatabase

  private val __insertionAdapterOfApiCacheEntity: EntityInsertionAdapter<ApiCacheEntity>

  private val __preparedStmtOfDeleteCache: SharedSQLiteStatement

  private val __preparedStmtOfClearCache: SharedSQLiteStatement

  init {
    this.__db = __db
    // Column order in the SQL fixes the bind indexes: 1 is cacheKey and 2 is responseJson. OR
    // REPLACE means that saving the key "home" twice leaves one row, holding the newer JSON.
    this.__insertionAdapterOfApiCacheEntity = object : EntityInsertionAdapter<ApiCacheEntity>(__db) {
      public override fun createQuery(): String = "INSERT OR REPLACE INTO `api_cache` (`cacheKey`,`responseJson`) VALUES (?,?)"

      public override fun bind(statement: e_2, entity: ApiCacheEntity) {
        statement.l(1, entity.cacheKey)
        statement.l(2, entity.responseJson)
      }
    }
    // Built once here; each call acquires it and releases it in a finally block.
    this.__preparedStmtOfDeleteCache = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String {
        val _query: String = "DELETE FROM api_cache WHERE cacheKey = ?"
        return _query
      }
    }
    this.__preparedStmtOfClearCache = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String {
        val _query: String = "DELETE FROM api_cache"
        return _query
      }
    }
  }

  public override suspend fun saveCache(cache: ApiCacheEntity): Long = f_2.b(__db, object : Callable<Long> {
    public override fun call(): Long {
      // 开启事务
      val _db: RoomDatabase = __db
      _db.a()
      _db.a()
      val _writableDb: a_2 = _db.e().I()
      _db.e.e(_writableDb)
      if (_writableDb.e0()) {
        _writableDb.B()
      } else {
        _writableDb.f()
      }
      // The insert result is returned only after the line marked as flagging success has run. If
      // the insert throws, that line is skipped and only __db.h() in finally runs.
      try {
        val _result: Long = __insertionAdapterOfApiCacheEntity.insertAndReturnId(cache)
        // 标记事务成功
        __db.e().I().x()
        return _result
      } finally {
        __db.h()
      }
    }
  })

  public override suspend fun deleteCache(key: String): Int = f_2.b(__db, object : Callable<Int> {
    public override fun call(): Int {
      val _stmt: e_2 = __preparedStmtOfDeleteCache.acquire()
      var _argIndex: Int = 1
      _stmt.l(_argIndex, key)
      try {
        // 开启事务
        val _db: RoomDatabase = __db
        _db.a()
        _db.a()
        val _writableDb: a_2 = _db.e().I()
        _db.e.e(_writableDb)
        if (_writableDb.e0()) {
          _writableDb.B()
        } else {
          _writableDb.f()
        }
        try {
          val _result: Int = _stmt.n()
          // 标记事务成功
          __db.e().I().x()
          return _result
        } finally {
          __db.h()
        }
      } finally {
        // Releasing in the outer finally returns the shared statement even when the delete or the
        // transaction steps throw.
        __preparedStmtOfDeleteCache.release(_stmt)
      }
    }
  })

  public override suspend fun clearCache(): Int = f_2.b(__db, object : Callable<Int> {
    public override fun call(): Int {
      val _stmt: e_2 = __preparedStmtOfClearCache.acquire()
      try {
        // 开启事务
        val _db: RoomDatabase = __db
        _db.a()
        _db.a()
        val _writableDb: a_2 = _db.e().I()
        _db.e.e(_writableDb)
        if (_writableDb.e0()) {
          _writableDb.B()
        } else {
          _writableDb.f()
        }
        try {
          val _result: Int = _stmt.n()
          // 标记事务成功
          __db.e().I().x()
          return _result
        } finally {
          __db.h()
        }
      } finally {
        // Same release-in-finally pattern as deleteCache.
        __preparedStmtOfClearCache.release(_stmt)
      }
    }
  })

  public override suspend fun getCache(key: String): ApiCacheEntity? {
    val _sql: String = "SELECT * FROM api_cache WHERE cacheKey = ? LIMIT 1"
    // 优先复用查询池中的语句对象，没有时再新建
    val _queryPool: TreeMap<Int, RoomSQLiteQuery> = RoomSQLiteQuery.h
    val _pooled: RoomSQLiteQuery? = synchronized(_queryPool) {
      // ceilingEntry(1) takes the entry with the smallest key not below 1; with keys 4 and 10
      // pooled, it takes 4. Removing the entry while holding the lock keeps two callers from
      // taking the same object.
      val _entry = _queryPool.ceilingEntry(1)
      if (_entry != null) {
        _queryPool.remove(_entry.key)
        val _query: RoomSQLiteQuery = _entry.value
        _query.a = _sql
        _query.g = 1
        _query
      } else {
        null
      }
    }
    // When the pool had no such entry, a fresh object gets the same setup, so both paths leave
    // _statement in the same state.
    val _statement: RoomSQLiteQuery = _pooled ?: RoomSQLiteQuery().also {
      it.a = _sql
      it.g = 1
    }
    var _argIndex: Int = 1
    _statement.l(_argIndex, key)
    val _cancellationSignal: CancellationSignal = CancellationSignal()
    return f_2.a(__db, _cancellationSignal, object : Callable<ApiCacheEntity?> {
      public override fun call(): ApiCacheEntity? {
        val _cursor: Cursor = __db.j(_statement)
        try {
          val _cursorIndexOfCacheKey: Int = o8.a_2.g(_cursor, "cacheKey")
          val _cursorIndexOfResponseJson: Int = o8.a_2.g(_cursor, "responseJson")
          val _result: ApiCacheEntity?
          if (_cursor.moveToFirst()) {
            val _tmpCacheKey: String
            _tmpCacheKey = _cursor.getString(_cursorIndexOfCacheKey)
            val _tmpResponseJson: String
            _tmpResponseJson = _cursor.getString(_cursorIndexOfResponseJson)
            _result = ApiCacheEntity(_tmpCacheKey, _tmpResponseJson)
          } else {
            _result = null
          }
          return _result
        } finally {
          // The cursor is closed in finally, so it is freed even if reading a column throws.
          _cursor.close()
          _statement.a()
        }
      }
    })
  }

  public companion object {
    @JvmStatic
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
