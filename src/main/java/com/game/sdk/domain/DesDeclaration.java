package com.game.sdk.domain;

/**
 * 应用密钥的声明，密钥本身在YTAppService.desKeyChars
 */
public class DesDeclaration {
}
