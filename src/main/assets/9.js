{
 "list": [
  {
   "japanese": "予約しています",
   "chinese": "我有预约",
   "url": "http://www.service.example/oral/9_1.mp3"
  },
  {
   "japanese": "チェックインをお願いします",
   "chinese": "请办理入住",
   "url": "http://www.service.example/oral/9_2.mp3"
  },
  {
   "japanese": "朝食は何時からですか",
   "chinese": "早餐几点开始",
   "url": "http://www.service.example/oral/9_3.mp3"
  }
 ]
}