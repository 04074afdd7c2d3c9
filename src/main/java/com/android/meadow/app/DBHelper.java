/*
 * Supplies the entity classes for the app's local ORMLite database and hands out a DAO for any one
 * of them. The helper instance is obtained from ServiceContainer rather than built by callers.
 */
package com.android.meadow.app;

import android.content.Context;

import com.android.meadow.app.allergy.AllergyCattle;
import com.android.meadow.app.antiepidemic.AntiEpidemicCattle;
import com.android.meadow.app.cure.CureCattle;
import com.android.meadow.app.data.Cattle;
import com.android.meadow.app.data.CattleCase;
import com.android.meadow.app.data.DeathRecord;
import com.android.meadow.app.data.DetailCattle;
import com.android.meadow.app.data.DrugItem;
import com.android.meadow.app.data.Feeding;
import com.android.meadow.app.data.Lose;
import com.android.meadow.app.health.HealthCattle;
import com.android.meadow.app.intransfer.InReceiveCattle;
import com.android.meadow.app.intransfer.InTransferCattle;
import com.android.meadow.app.sell.SellCattle;
import com.android.meadow.app.supplement.SupplementListCattle;
import com.android.meadow.app.transfer.ReceiveCattle;
import com.android.meadow.app.transfer.TransferCattle;
import com.android.meadow.app.weight.WeightCattle;
import com.android.meadow.services.ServiceContainer;
import com.android.meadow.services.db.DatabaseHelper;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

/**
 * 数据库底层接口，由于使用的是ormlite，所以方法较少
 */
public class DBHelper extends DatabaseHelper {
    public DBHelper(Context context) {
        super(context);
    }

    @Override
    protected Class<Object>[] getTableClasses() {
        // Eighteen entity classes are listed for DatabaseHelper.
        return new Class[]{Cattle.class, CattleCase.class, Feeding.class, DeathRecord.class, Lose.class, SellCattle.class, CureCattle.class, DrugItem.class, DetailCattle.class, TransferCattle.class, ReceiveCattle.class,
                SupplementListCattle.class, WeightCattle.class, InReceiveCattle.class, InTransferCattle.class, AntiEpidemicCattle.class, AllergyCattle.class, HealthCattle.class};
    }

    /**
     * Returns the ORMLite DAO for clazz, or null when getDataDao throws SQLException, so callers
     * must check for null.
     */
    public static Dao getDAO(final Context context, final Class clazz) {
        DatabaseHelper helper = ServiceContainer.getInstance().getHelper(context, DBHelper.class);
        try {
            return helper.getDataDao(clazz);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

}
