package com.ge.ptdevice.ptapp.model.exception;

/**
 * Description : 写数据的异常处理类，沿用基类
 */

public class ObjectExWrite extends BaseObjectEx{
}
