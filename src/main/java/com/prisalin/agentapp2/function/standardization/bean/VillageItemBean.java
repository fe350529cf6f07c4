/*
 * Village entry for a SelectableItem list: getDesc shows the village name, and getImageTag returns
 * a subsidy icon only when isSubsidize equals "2". The selected and permanent flags can be changed
 * in place through chaining setters. Equality and hash use villageId alone, so two beans with the
 * same id but different names or flags count as the same item in sets and lists.
 */
package com.prisalin.agentapp2.function.standardization.bean;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.stock.common.dialog.SelectableItem;

import java.util.Objects;

public class VillageItemBean implements SelectableItem {

    private String villageName;
    private String villageId;
    private String isSubsidize; // "2" marks a subsidized village

    private boolean isSelected;
    /**
     * The constructor does not set this flag, so it starts false until setPermanent is called.
     */
    private boolean isPermanent;

    public VillageItemBean(String villageId, String villageName, String isSubsidize, boolean isSelected) {
        this.villageId = villageId;
        this.villageName = villageName;
        this.isSubsidize = isSubsidize;
        this.isSelected = isSelected;
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }

    @Override
    public boolean isPermanent() {
        return isPermanent;
    }

    /**
     * Both flag setters return this so that calls can be chained after construction.
     */
    @Override
    public VillageItemBean setPermanent(boolean isPermanent) {
        this.isPermanent = isPermanent;
        return this;
    }

    @Override
    public VillageItemBean setSelected(boolean isSelected) {
        this.isSelected = isSelected;
        return this;
    }

    @Override
    public String getDesc() {
        return villageName;
    }


    @Override
    public int getImageTag() {
        // Any other value, null included, gives 0; "2".equals(...) never throws on a null field.
        return "2".equals(isSubsidize) ? R.drawable.ic_subsidize : 0;
    }

    public String getIsSubsidize() {
        return isSubsidize;
    }

    public String getVillageId() {
        return villageId;
    }

    public String getVillageName() {
        return villageName;
    }

    public void setIsSubsidize(String isSubsidize) {
        this.isSubsidize = isSubsidize;
    }

    public void setVillageId(String villageId) {
        this.villageId = villageId;
    }

    public void setVillageName(String villageName) {
        this.villageName = villageName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        VillageItemBean that = (VillageItemBean) o;
        // Only the id is compared; two beans whose ids are both null count as equal.
        return Objects.equals(villageId, that.villageId);
    }

    @Override
    public int hashCode() {
        // Hashes the same single field that equals compares, keeping the two consistent.
        return Objects.hashCode(villageId);
    }
}
