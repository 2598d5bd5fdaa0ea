// Stand-in for Minecraft 1.21.1's ListTag.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();

    @Override
    public Tag get(int index) { return list.get(index); }

    @Override
    public Tag set(int index, Tag tag) { return list.set(index, tag); }

    /**
     * Tags of any type mix freely here; Minecraft throws when one differs from the list's type.
     */
    @Override
    public void add(int index, Tag tag) { list.add(index, tag); }

    @Override
    public int size() { return list.size(); }

    public CompoundTag getCompound(int index) { return index < list.size() && list.get(index) instanceof CompoundTag c ? c : new CompoundTag(); }

    @Override
    public byte getId() { return TAG_LIST; }

    @Override
    public ListTag copy() {
        ListTag copy = new ListTag();
        for (Tag tag : list) copy.add(tag.copy());
        return copy;
    }

    @Override
    public String getAsString() { return list.toString(); }
}
