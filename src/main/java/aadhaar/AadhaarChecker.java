package aadhaar;

/**
 * POS_Addr_Update's name for AadhaarValidator.
 */
public class AadhaarChecker extends AadhaarValidator {
}
