package jws.imnet.vo;

/**
 * 系统消息
 */
public class SystemMessage extends Message {
}
