/*
 * Concrete AppDatabase that ties the database to the file baoyuan_database, tracks changes to the
 * api_cache table and hands out one lazily built ApiCacheDao_Impl. It declares no type converters
 * beyond the DAO's own list, no auto-migration specs and no auto-migrations, so those lookups
 * return empty collections.
 */
package cn.com.teldadex.baoyuan.data.local

import android.content.Context

import androidx.appcompat.widget.b0_2
import androidx.compose.ui.text.input.d0
import androidx.room.InvalidationTracker
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper

import cn.com.teldadex.baoyuan.data.local.entity.ApiCacheDao
import cn.com.teldadex.baoyuan.data.local.entity.ApiCacheDao_Impl

import a5.i_2
import p5.b_2

@Suppress("ktlint:standard:max-line-length", "ktlint:standard:property-naming")
public class AppDatabase_Impl : AppDatabase() {
  /**
   * Built on first access and then reused, so every apiCacheDao() call returns the same DAO bound
   * to this database.
   */
  private val apiCacheDaoLazy: Lazy<ApiCacheDao> = lazy{ ApiCacheDao_Impl(this) }

  /**
   * Builds the SQLite open helper for the file baoyuan_database, using the Context carried in
   * config.
   */
  public override fun c(config: i_2): b_2 {
    val callback: b0_2 = b0_2(config, d0(this, 28))
    val context: Context = config.b as Context
    return FrameworkSQLiteOpenHelper(context, "baoyuan_database", callback)
  }

  public override fun b(): InvalidationTracker {
    // No shadow tables or views exist, so the tracker watches only api_cache.
    val shadowTablesMap: HashMap<String, String> = HashMap(0)
    val viewTables: HashMap<String, Set<String>> = HashMap(0)
    return InvalidationTracker(this, shadowTablesMap, viewTables, "api_cache")
  }

  public override fun g(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: HashMap<Class<*>, List<Class<*>>> = HashMap()
    _typeConvertersMap.put(ApiCacheDao::class.java, ApiCacheDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  public override fun f(): Set<Class<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: HashSet<Class<out AutoMigrationSpec>> = HashSet()
    return _autoMigrationSpecsSet
  }

  public override
      fun d(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  public override fun apiCacheDao(): ApiCacheDao = apiCacheDaoLazy.value
}
