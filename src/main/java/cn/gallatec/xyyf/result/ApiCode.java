/*
 * Defines the application's result codes, each as an int constant paired with a shared ApiCode
 * instance that carries the same code and a message (null for OK). The int constants are
 * compile-time constants, so they can serve as switch case labels, while the instances are the
 * values handed around. New codes follow the same pair pattern and go through the protected
 * constructor, which only subclasses or this package can call.
 */
package cn.gallatec.xyyf.result;

public class ApiCode extends AbstractApiCode {
  /**
   * 成功
   */
  public static final int _C_OK = 200;
  /**
   * OK carries a null message, so anything that reads the message of a success result must allow
   * for null.
   */
  public static final ApiCode OK = new ApiCode(null, _C_OK);

  public static final int _C_NOT_FOUND = 404;
  public static final ApiCode NOT_FOUND = new ApiCode("请求资源不存在", _C_NOT_FOUND);

  /**
   * 未知服务错误
   */
  public static final int _C_UNKNOWN_ERROR = 500;
  public static final ApiCode UNKNOWN_ERROR = new ApiCode("服务端内部错误", _C_UNKNOWN_ERROR);

  /**
   * 无手机号
   */
  public static final int _C_NO_MOBILE = 505;
  public static final ApiCode NO_MOBILE = new ApiCode("手机号不存在", _C_NO_MOBILE);

  /**
   * 手机号码异常
   */
  public static final int _C_MOBILE_ERROR = 506;
  public static final ApiCode MOBILE_ERROR = new ApiCode("手机号码异常", _C_MOBILE_ERROR);

  /**
   * 后台服务异常
   */
  public static final int _C_SERVER_ERROR = 500;
  /**
   * Shares 500 with UNKNOWN_ERROR; a caller checking only the code cannot tell the two apart, and
   * only the message differs.
   */
  public static final ApiCode SERVER_ERROR = new ApiCode("网络正忙,请稍后再试......", _C_SERVER_ERROR);

  /**
   * 参数错误
   */
  public static final int _C_PARAMETER_ERROR = 400;
  public static final ApiCode PARAMETER_ERROR = new ApiCode("参数错误", _C_PARAMETER_ERROR);

  /**
   * 未认证
   */
  public static final int _C_UNAUTHORIZED = 401;
  public static final ApiCode UNAUTHORIZED = new ApiCode("未认证", _C_UNAUTHORIZED);

  public static final int _C_INVALID_TOKEN = 402;
  /**
   * Code 402 here signals an invalid token, kept apart from 401 for no authentication at all.
   */
  public static final ApiCode INVALID_TOKEN = new ApiCode("无效的Token", _C_INVALID_TOKEN);

  public static final int _C_ACCESS_DENIED = 403;
  public static final ApiCode ACCESS_DENIED = new ApiCode("访问被拒绝", _C_ACCESS_DENIED);

  /**
   * 手机号已存在
   */
  public static final int _C_MOBILE_EXIST = 430;
  public static final ApiCode MOBILE_EXIST = new ApiCode("手机号已存在", _C_MOBILE_EXIST);


  /**
   * 签名错误
   */
  public static final int _C_SIGNATURE_ERROR = 510;
  public static final ApiCode SIGNATURE_ERROR = new ApiCode("签名错误", _C_SIGNATURE_ERROR);

  /**
   * 接口升级
   */
  public static final int _C_API_UPGRADE = 520;
  public static final ApiCode API_UPGRADE = new ApiCode("接口已升级", _C_API_UPGRADE);

  public static final int _C_APPID_NOT_EXIST = 530;
  public static final ApiCode APPID_NOT_EXIST = new ApiCode("应用id不存在", _C_APPID_NOT_EXIST);

  public static final int _C_RECORD_EXIST = 531;
  public static final ApiCode RECORD_EXIST = new ApiCode("记录已存在", _C_RECORD_EXIST);

  public static final int _C_PARAMETER_INVALID = 540;
  /**
   * The messages separate a parameter error under 400 from parameters that fail validation under
   * 540.
   */
  public static final ApiCode PARAMETER_INVALID = new ApiCode("参数验证不通过", _C_PARAMETER_INVALID);


  /**
   * 操作失败
   */
  public static final int _C_OPERATION_FAIL = 550;
  public static final ApiCode OPERATION_FAIL = new ApiCode("操作失败", _C_OPERATION_FAIL);

  /**
   * 用户对应资源为空
   */
  public static final int _c_RESOURCE_NULL = 600;
  public static final ApiCode RESOURCE_NULL = new ApiCode("用户对应资源为空", _c_RESOURCE_NULL);


  /**
   * 获取验证码过于频繁
   */
  public static final int _c_SIGN = 555;
  public static final ApiCode SIGN = new ApiCode("获取验证码过于频繁", _c_SIGN);


  /**
   * 暂无数据
   */
  public static final int _C_NOT_RESOURSE = 300;
  /**
   * 300 marks an empty result rather than a failure, and sits below the 4xx and 5xx style error
   * codes.
   */
  public static final ApiCode NOT_RESOURSE = new ApiCode("暂无数据", _C_NOT_RESOURSE);

  /**
   * 没有找到相关用户
   */
  public static final int _c_NO_UID = 506;
  public static final ApiCode NO_UID = new ApiCode("没有找到相关用户", _c_NO_UID);

  /**
   * 没有找到相关用户
   */
  public static final int _C_PASSWORD_ERROR = 507;
  public static final ApiCode PASSWORD_ERROR = new ApiCode("没有找到相关用户", _C_PASSWORD_ERROR);


  /**
   * 没有权限
   */
  public static final int U_USER_ERROR = 508;
  public static final ApiCode USER_ERROR = new ApiCode("没有权限", U_USER_ERROR);


  /**
   * 文件过大
   */
  public static final int _C_FILE_TO_BIG = 405;
  public static final ApiCode FILE_TO_BIG = new ApiCode("文件过大", _C_FILE_TO_BIG);


  /**
   * 文件上传失败
   */
  public static final int _C_FILE_UPLOAD_ERROR = 407;
  public static final ApiCode FILE_UPLOAD_ERROR = new ApiCode("上传文件失败", _C_FILE_UPLOAD_ERROR);

  /**
   * 没有相关deviceCode信息
   */
  public static final int _C_DEVICE_ERROR = 700;
  /**
   * Codes from 700 upward here cover device, data, unionId and channel problems.
   */
  public static final ApiCode DEVICE_ERROR = new ApiCode("没有相关deviceCode信息", _C_DEVICE_ERROR);


  /**
   * 数据异常
   */
  public static final int _C_DATA_ERROR = 701;
  public static final ApiCode DATA_ERROR = new ApiCode("数据异常", _C_DATA_ERROR);
  /**
   * unionId为空
   */
  public static final int _C_UNIONID_ERROR = 703;
  public static final ApiCode UNIONID_ERROR = new ApiCode(" unionId为空", _C_UNIONID_ERROR);

  /**
   * 验证码错误
   */
  public static final int _C_VERIFICATION_CODE_ERROR = 556;
  public static final ApiCode VERIFICATION_CODE_ERROR = new ApiCode("验证码错误", _C_VERIFICATION_CODE_ERROR);

  /**
   * 账号或密码错误
   */
  public static final int _C_ACCOUNT_ERROR = 557;
  public static final ApiCode ACCOUNT_ERROR = new ApiCode("账号或密码错误", _C_ACCOUNT_ERROR);

  /**
   * 渠道号不存在
   */
  public static final int _C_NO_CHANNEL = 704;
  public static final ApiCode NO_CHANNEL = new ApiCode("渠道号不存在", _C_NO_CHANNEL);
  /**
   * 激活码输入错误
   */
  public static final int _C_REDEMPTON_CODE_ERROR = 581;
  /**
   * 581 and 582 separate a mistyped activation code from one already activated; only the 581
   * message asks the user to enter it again.
   */
  public static final ApiCode REDEMPTON_CODE_ERROR = new ApiCode("激活码输入错误，请重新输入！", _C_REDEMPTON_CODE_ERROR);
  /**
   * 激活码已被激活
   */
  public static final int _C_REDEMPTON_CODE_USED = 582;
  public static final ApiCode REDEMPTON_CODE_USED = new ApiCode("激活码已被激活！", _C_REDEMPTON_CODE_USED);


  /**
   * Takes the message before the code but passes them to AbstractApiCode as code then message, so
   * keep this argument order when adding constants.
   */
  protected ApiCode(String message, int code) {
    super(code, message);
  }
}
