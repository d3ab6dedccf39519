package com.renrovo.pocket.interfaces;

public interface IDataSerializer {
    String serialize(Object data);
}
