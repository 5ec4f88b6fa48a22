/*
 * Room access to the cached wallet table: empty it, add one row, and watch a single row as
 * LiveData.
 */
package database;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

@Dao
public interface WalletDao {

    @Query("DELETE FROM wallet")
    void deleteAll();

    @Insert
    void insert(WalletEntity wallet);

    @Query("SELECT * FROM wallet LIMIT 1")
    LiveData<WalletEntity> getApi();
}
