/*
 * Process-wide Room database in wallet.db that holds only WalletEntity, handed out through a
 * singleton built on first use.
 */
package play.team.khelaghor.ffunity.Model;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import database.WalletDao;
import database.WalletEntity;

@Database(entities = {WalletEntity.class}, version = 1, exportSchema = false)
public abstract class ApiDatabase extends RoomDatabase {

    private static ApiDatabase instance;

    public abstract WalletDao walletDao();

    public static synchronized ApiDatabase getInstance(Context context) {
        if (instance == null) {
            // Passing the application context keeps the singleton from holding an activity.
            // Because allowMainThreadQueries is not set, Room refuses non-LiveData DAO calls made
            // on the main thread.
            instance = Room.databaseBuilder(context.getApplicationContext(), ApiDatabase.class, "wallet.db").build();
        }
        return instance;
    }
}
